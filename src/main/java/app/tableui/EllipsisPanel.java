/*
 * Wraps a component in a transparent BorderLayout panel with a "..." button on its east side, as
 * tall as the component's preferred height. Enabling the panel also enables its children.
 * Listeners find the button by its position as child 1.
 */
package app.tableui;

import app.table.HashKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

class EllipsisPanel extends JPanel {

    private static final long keySeed = HashKey.create(-923256230706992263L, -6217193032228382731L, null).update(146089531104564L);

    EllipsisPanel(JComponent c) {
        super(new BorderLayout());
        long key = 0xeef1ddba759L ^ this.keySeed;
        this.add(c, BorderLayout.CENTER);
        // Adding the button after the wrapped component makes it child 1, the index that
        // addButtonListener and getButton depend on. A width of -1 keeps the button's natural
        // width.
        this.add(createEllipsisButton(-1, c.getPreferredSize().height), BorderLayout.EAST);
        this.setOpaque(false);
    }

    @Override
    public void setEnabled(boolean b) {
        boolean stop = OptionEntry.flag;
        super.setEnabled(b);
        int i = 0;
        int n = this.getComponentCount();
        while (i < n) {
            // Passes the state to the wrapped component and the button. A set OptionEntry.flag
            // stops the loop after the first child.
            this.getComponent(i).setEnabled(b);
            i++;
            if (stop) {
                break;
            }
        }
    }

    protected AbstractButton createEllipsisButton(int aCustomWidth,
            int aCustomHeight) {
        long key = 0x7863a63e0da3L ^ this.keySeed;
        AbstractButton button = new JButton("...");
        button.setMargin(new Insets(0, 0, 0, 0));
        // A value of -1 keeps the button's own preferred size in that dimension. For example, (-1,
        // 22) on a button that prefers 40x26 gives 40x22. The zero margins keep the "..." button
        // narrow.
        if (aCustomWidth > -1 || aCustomHeight > -1) {
            Dimension size = button.getPreferredSize();
            int w = aCustomWidth > -1 ? aCustomWidth : size.width;
            int h = aCustomHeight > -1 ? aCustomHeight : size.height;
            button.setPreferredSize(new Dimension(w, h));
        }

        return button;
    }

    void addButtonListener(ActionListener l) {
        // With only one child there is no button, and the listener is dropped. A child at index 1
        // that is not a button gets a ClickForwarder mouse listener instead. When OptionEntry.flag
        // is set, a button gets both listeners.
        if (this.getComponentCount() > 1) {
            Component c = this.getComponent(1);
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).addActionListener(l);
                if (!OptionEntry.flag) {
                    return;
                }
            }

            c.addMouseListener(new ClickForwarder(l));
        }

    }

    AbstractButton getButton() {
        // The unchecked cast relies on the constructor's layout, with the button at index 1.
        return (AbstractButton) this.getComponent(1);
    }

}
