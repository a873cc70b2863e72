/*
 * Builds the editor component for an Options entry and registers one EditorCell per section with
 * the BaseCellEditor base, which is sized by the section count. A single section with an empty
 * name becomes one padded editor. Any other shape becomes a JTabbedPane with one tab per section,
 * titled through a shared TabContext. The constructor stamps the sections with the entry title
 * before building, then links the finished component back to this editor.
 */
package app.tableui;

import app.table.HashKey;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

class CompositeCellEditor extends BaseCellEditor {

    private JComponent editor;
    private static final long key = HashKey.create(-8698745214676424158L, 768228926889056029L, null).update(140937651122418L);

    CompositeCellEditor(Options entry, EditorFactory editorFactory) {
        super(entry.sectionCount());
        long derivedKey = 0x2b00daf31a8dL ^ this.key;
        boolean flag = OptionEntry.flag;
        String title = entry.getTitle();

        int i = 0;
        //each section
        int n = entry.sectionCount();
        // Sections get the entry title under Section.NAME_KEY before buildEditor runs. When
        // OptionEntry.flag is set, the constructor returns after the first section, before any
        // component is built.
        while (i < n) {
            entry.getSection(i).setProperty(Section.NAME_KEY, title);
            ++i;
            if (flag) {
                return;
            }

            if (flag) {
                break;
            }
        }

        this.editor = this.buildEditor(entry, editorFactory);
        // Stores this editor on the Swing component under "DefaultEditor.editor", so code that
        // holds only the component can get back to the editor.
        this.editor.putClientProperty("DefaultEditor.editor", this);
    }

    public JComponent getComponent() {
        return this.editor;
    }

    void setEditorEnabled(boolean b) {
        applyEnabled(b, this);
    }

    void setEditorVisible(boolean v) {
        applyVisible(v, this);
    }

    /*
     * ---- 构造专属部件 ----
     */
    private JComponent buildEditor(Options entry, EditorFactory editorFactory) {
        boolean flag = OptionEntry.flag;
        int n = entry.sectionCount();
        // The shortcut applies only when the single section's name is empty. For example, one
        // section named "General" still gets a tabbed pane with a single tab.
        if (n == 1 && entry.getSection(0).getName().length() == 0) {
            EditorCell editorCell = editorFactory.editorFor(entry.getSection(0));
            this.register(editorCell);
            JComponent comp = editorCell.getComponent();
            Dimension dim = comp.getPreferredSize();
            // The width is only raised to entry.minWidth, never lowered. A preferred width of 120
            // with a minWidth of 200 becomes 200, while 300 stays 300. The height is left
            // unchanged.
            if (dim.width < entry.minWidth) {
                dim.width = entry.minWidth;
                comp.setPreferredSize(dim);
            }

            comp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            return comp;
        } else {
            //有几个 section 就构建几个tab 页面
            TabContext tabContext = editorFactory.newTabContext();
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            int i = 0; //each section
            while (i < n) {
                Section section = entry.getSection(i);
                EditorCell editorCell = editorFactory.editorFor(section);
                this.register(editorCell);
                JComponent comp = editorCell.getComponent();
                Dimension dim = comp.getPreferredSize();
                if (dim.width < entry.minWidth) {
                    dim.width = entry.minWidth;
                    comp.setPreferredSize(dim);
                }

                tabbedPane.add(TabTitles.of(section, tabContext), comp);
                ++i;
                if (flag) {
                    break;
                }
            }

            return tabbedPane;
        }
    }
}
