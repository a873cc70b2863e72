/*
 * Builds and refreshes a table-based editor for an Options entry. Each option gets an ItemValue
 * cell, and its value column is drawn by ItemValueRenderer and edited by ValueCellEditor,
 * optionally beside an HTML pane fed through setHtmlOf. Construction registers the cells first,
 * then builds the table, picks a layout from the settings and applies colours. reload walks the
 * current item tree, unregisters and rebinds to a new entry in a fixed order, and then fires a
 * full data change on the ItemTableModel. Static accessors give other classes in the package
 * access to the table, model, keys and icons.
 */
package app.tableui;

import app.table.HashKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class ItemTableEditor extends BaseCellEditor {

    private static final Icon blankIcon = Theme.blankIcon();
    private static final Icon expandIcon = Theme.expandIcon();
    private static final String nameKey;
    private static final String aliasKey;
    private static final String baseKey;
    /**
     * Placeholder for the HTML pane when there is no text. Its twenty non-breaking spaces and two
     * line breaks still give the empty pane some width and height.
     */
    private static final String emptyHtml;
    private JTable table;
    /**
     * Stays null under the TABLE_ONLY layout; setHtmlText and applyStyle check for this.
     */
    private JEditorPane htmlPane;
    private JComponent container;
    /**
     * The entry currently shown. reload detaches this editor from it before attaching to the new
     * entry.
     */
    private Options definition;
    private BooleanRenderer renderer;
    private ItemValueRenderer valueMap;
    /**
     * Editor for column 2. It also holds the values map that getEditorValues returns and that
     * WindowLocation reads.
     */
    private ValueCellEditor cellEditor;
    private ItemTableModel tableModel;
    /**
     * Built once from theme colours during construction. It is used whenever an ItemStyle is
     * missing, or when one of its colours is null.
     */
    private final ItemStyle defaultStyle = createStyle();
    private static final long key = HashKey.create(-7946649986974754533L, 3721225606321662766L, null).update(256334029586662L);

    static {
        nameKey = OptionEntry.NAME_KEY;
        aliasKey = ItemSource.ALIAS_KEY;
        baseKey = ItemSource.BASE_KEY;
        emptyHtml = "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br></html>";
    }

    ItemTableEditor(Options entry, ItemSource itemSource) {
        this(entry, itemSource, null);
    }

    /**
     * initItems must run before buildView, because buildView binds values and styles the table.
     * The settings map may be null; where it is given, it overrides the entry's own layout,
     * MULTI_SETTING and style values.
     */
    ItemTableEditor(Options entry, ItemSource itemSource, Map settings) {
        this.initItems(entry);
        this.buildView(entry, itemSource, settings);
        this.definition = entry;
    }

    public Dimension getPreferredSize() {
        return this.container.getPreferredSize();
    }

    public void setPreferredSize(Dimension pd) {
        this.container.setPreferredSize(pd);
    }

    public JComponent getComponent() {
        return this.container;
    }

    Options getDefinition() {
        return this.definition;
    }

    Map getEditorValues() {
        return this.cellEditor.getValues();
    }

    /**
     * Order matters here. Leaves are visited first, then cells are unregistered and this editor is
     * detached from the old definition before the new items register. resetRenderers empties both
     * value maps before bindValues refills them, so entries for the old options do not linger.
     * Attaching to the new entry and replacing definition come last.
     */
    void reload(Options entry, Map editorValues, ItemSource itemSource) {
        boolean flag = OptionEntry.flag;
        ArrayList childs = new ArrayList();
        childs.add(this);

        // 遍历所有子项, 叶子项交给其访问者处理
        ItemGroup group;
        while (!childs.isEmpty()) {
            // Depth-first walk using a list as a stack, with this editor as the root group. Each
            // popped group has its ItemLeaf children visited by their own visitors, and its
            // ItemGroup children pushed for later.
            group = (ItemGroup) childs.remove(childs.size() - 1);

            if (group.childCount() > 0) {
                Iterator it = group.children();
                while (it.hasNext()) {
                    Object child = it.next();
                    boolean isLeaf = child instanceof ItemLeaf;
                    // A set OptionEntry.flag ends each group's scan before its first child.
                    if (flag) {
                        break;
                    }

                    if (isLeaf) {
                        ItemLeaf leaf = (ItemLeaf) child;
                        leaf.visitor().visit(leaf);
                    }

                    if (child instanceof ItemGroup) {
                        childs.add(child);
                    }
                }
            }
        }

        this.unregisterAll();
        this.definition.detach(this);
        this.initItems(entry);
        this.renderer.setSource(itemSource.getSource());
        this.cellEditor.setValues(editorValues);
        this.resetRenderers();
        this.bindValues(entry, itemSource);
        this.applyStyle(entry, editorValues);
        this.tableModel.fireTableDataChanged();
        entry.attach(this);
        this.definition = entry;
    }

    void cancelEditing() {
        // Cancels only an edit that is in progress, which discards the typed value instead of
        // committing it.
        if (this.table.isEditing()) {
            this.table.getCellEditor().cancelCellEditing();
        }

    }

    void setEditorEnabled(boolean b) {
        this.applyEnabled(b, this);
    }

    void setEditorVisible(boolean v) {
        this.applyVisible(v, this);
    }

    /*
     * 从主题中取默认样式
     */
    private ItemStyle createStyle() {
        // Each colour falls back from a TableEditor-specific theme key, to the generic Table or
        // Panel key, to a fixed colour. With no keys set, the selection background is
        // (204,204,255), and the grid and viewport are gray.
        long derivedKey = 0x304b682d3ae3L ^ this.key;
        Color panelBg = Theme.color("Panel.background", Color.gray);
        Color tabBg = Theme.color("Table.background", Color.white);
        Color tabFg = Theme.color("Table.foreground", Color.black);
        Color tabSelBg = Theme.color("Table.selectionBackground", new Color(204, 204, 255));
        Color tabSelFg = Theme.color("Table.selectionForeground", Color.black);
        ItemStyle style = ItemSource.newStyle();
        style.infoBackground = Theme.color("TableEditor.info.background", tabBg);
        style.infoForeground = Theme.color("TableEditor.info.foreground", tabFg);
        style.infoSelectionBackground = Theme.color("TableEditor.info.selectionBackground", tabSelBg);
        style.infoSelectionForeground = Theme.color("TableEditor.info.selectionForeground", tabSelFg);
        style.tableBackground = Theme.color("TableEditor.table.background", tabBg);
        style.tableForeground = Theme.color("TableEditor.table.foreground", tabFg);
        style.tableSelectionBackground = Theme.color("TableEditor.table.selectionBackground", tabSelBg);
        style.tableSelectionForeground = Theme.color("TableEditor.table.selectionForeground", tabSelFg);
        style.gridColor = Theme.color("TableEditor.table.gridColor", panelBg);
        style.viewportBackground = Theme.color("TableEditor.table.viewportBackground", panelBg);
        return style;
    }

    /*
     * ---- 为每个配置项登记 ItemValue 并关联到配置项 ----
     */
    private void initItems(Options definition) {
        boolean flag = OptionEntry.flag;
        int sn = definition.sectionCount();
        int is;
        // A single unnamed section registers its ItemValue cells directly on this editor, with no
        // SectionCell, and returns after the last item. Each option is attached to its own
        // ItemValue.
        if (sn == 1 && definition.getSection(0).getName().length() == 0) {
            Section section = definition.getSection(0);
            int iSize = section.size();
            is = 0;

            do {
                if (is >= iSize) {
                    return;
                }
                OptionEntry item = section.getItem(is);
                ItemValue cell = ItemValue.of(item);
                this.register(cell);
                item.attach(cell);
                ++is;
            } while (!flag);
        }

        // Otherwise every section gets a registered SectionCell, and that section's ItemValues are
        // added to it rather than to this editor, which gives a two-level tree.
        int i = 0;

        for (; i < sn; ++i) {
            Section section = definition.getSection(i);
            SectionCell cell = new SectionCell(section);
            this.register(cell);
            is = section.size();
            int j = 0;

            while (j < is) {
                OptionEntry item = section.getItem(j);
                ItemValue itemValue = ItemValue.of(item);
                cell.add(itemValue);
                item.attach(itemValue);
                ++j;
                if (flag) {
                    break;
                }

                if (flag) {
                    break;
                }
            }

            if (flag) {
                break;
            }
        }
    }

    /*
     * ---- 构建组件 ----
     */
    private JComponent buildView(Options definition, ItemSource itemSource, Map settings) {
        long derivedKey = 0x7774b33a0777L ^ this.key;
        boolean flag = OptionEntry.flag;
        this.table = this.buildTable(definition, itemSource, settings);
        JScrollPane tablePane = new JScrollPane(this.table);
        Object layout = null;
        // Layout comes first from the settings map, then from the entry, then defaults to
        // TABLE_LEFT. A value that is not an EditorLayout at a level is skipped; for example, the
        // String "TABLE_TOP" falls through.
        if (settings != null) {
            layout = settings.get(ItemSource.LAYOUT_SETTING);
        }

        if (!(layout instanceof EditorLayout)) {
            layout = definition.getSetting(ItemSource.LAYOUT_SETTING);
        }

        if (!(layout instanceof EditorLayout)) {
            layout = EditorLayout.TABLE_LEFT;
        }

        this.container = new NodePainter(new BorderLayout());
        // In this layout the HTML pane is never created, so htmlPane stays null.
        if (EditorLayout.TABLE_ONLY == layout) {
            this.container.add(tablePane, BorderLayout.CENTER);
            if (!flag) {
                this.applyStyle(definition, settings);
                return this.container;
            }
        }

        this.htmlPane = new JEditorPane("text/html", emptyHtml);
        this.htmlPane.setEditable(false);
        boolean vertical = EditorLayout.HTML_TOP == layout || EditorLayout.TABLE_TOP == layout;
        // JSplitPane orientation 0 (VERTICAL_SPLIT) is a top/bottom split and 1 is side by side.
        int orientation = vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
        JSplitPane split;
        // In the HTML-first layouts the HTML pane is the first component. A resize weight of 0
        // sends extra space to the second component, the table; the branch below uses a weight of
        // 1 because there the table is first. Either way, the table grows when the split is
        // resized.
        if (EditorLayout.HTML_TOP == layout || EditorLayout.HTML_LEFT == layout) {
            split = new JSplitPane(orientation, new JScrollPane(this.htmlPane), tablePane);
            split.setResizeWeight(0.0D);
            if (!flag) {
                split.setOneTouchExpandable(true);
                this.container.add(split, BorderLayout.CENTER);
                this.applyStyle(definition, settings);
                return this.container;
            }
        }

        split = new JSplitPane(orientation, tablePane, new JScrollPane(this.htmlPane));
        split.setResizeWeight(1.0D);
        split.setOneTouchExpandable(true);
        this.container.add(split, BorderLayout.CENTER);
        this.applyStyle(definition, settings);
        return this.container;
    }

    /*
     * 这里把table用到的各种组件都构建出来 tablemodel为自定义的类
     */
    private JTable buildTable(Options entry, ItemSource itemSource, Map settings) {
        long derivedKey = 0x152b4e79b7c5L ^ this.key;
        Object values = null;
        // MULTI_SETTING is read from the settings map, then from the entry. Only Boolean.TRUE
        // turns it on for the BooleanRenderer; null, FALSE and values of other types all count as
        // false.
        if (settings != null) {
            values = settings.get(ItemSource.MULTI_SETTING);
        }

        if (!(values instanceof Boolean)) {
            values = entry.getSetting(ItemSource.MULTI_SETTING);
        }
        // The model keeps this editor, which is how WindowLocation gets from a JTable back to its
        // ItemTableEditor.
        this.tableModel = new ItemTableModel(this);
        this.valueMap = new ItemValueRenderer(this.defaultStyle.gridColor);
        this.cellEditor = new ValueCellEditor(settings);
        this.renderer = new BooleanRenderer(itemSource.getSource(), Boolean.TRUE.equals(values));
        JTable table = new ItemTable(this.tableModel);
        table.getSelectionModel().addListSelectionListener(new SelectionHandler(this));
        bind("ItemEditor.fontName", new FontBinder(table));
        this.bindValues(entry, itemSource);
        // Column 0 is fixed at the larger of the blank icon width plus 2 and the row height. A
        // 16-px icon gives 18 whether rows are 16 or 18 px high, and 24-px rows give 24.
        int width = Math.max(this.blankIcon.getIconWidth() + 2, table.getRowHeight());
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn col = columnModel.getColumn(0);
        col.setMinWidth(width);
        col.setPreferredWidth(width);
        col.setMaxWidth(width);
        col.setResizable(false);
        col.setCellRenderer(new ItemIconRenderer(this.defaultStyle.gridColor));
        // Column 1 is drawn by the BooleanRenderer. Column 2 is rendered by valueMap and edited by
        // cellEditor, and it is the only column given a custom editor here.
        col = columnModel.getColumn(1);
        col.setCellRenderer(this.renderer);
        col = columnModel.getColumn(2);
        col.setCellRenderer(this.valueMap);
        col.setCellEditor(this.cellEditor);
        return table;
    }

    /*
     * 清空valueMap 与 cellEditor
     */
    private void resetRenderers() {
        this.valueMap.clear();
        this.cellEditor.reset();
    }

    /*
     * 这里设置valueMap 与 cellEditor 的数据 valueMap为ItemValueRenderer实例
     */
    private void bindValues(Options entry, ItemSource itemSource) {
        // Every option in every section is keyed into both maps, whether or not the single-section
        // shortcut was used in initItems. The item source supplies the separate renderer and
        // editor values.
        boolean flag = OptionEntry.flag;
        int sn = entry.sectionCount();
        int i = 0;

        for (; i < sn; ++i) {
            Section section = entry.getSection(i);

            int iSize = section.size();
            int j = 0;
            while (j < iSize) {
                OptionEntry option = section.getItem(j);
                this.valueMap.put(option, itemSource.rendererValue(option));
                this.cellEditor.put(option, itemSource.editorValue(option));
                ++j;
                if (flag) {
                    break;
                }

                if (flag) {
                    break;
                }
            }

            if (flag) {
                return;
            }
        }

    }

    /**
     * Does nothing when there is no HTML pane. Text that BasicHTML already recognises as HTML is
     * set as it is. Other text is wrapped, so "Port number" becomes "<html>Port number</html>".
     * Null or empty text shows emptyHtml. Setting the caret to 0 scrolls the pane back to the top.
     */
    private void setHtmlText(String tip) {
        long derivedKey = 0x459070415dd5L ^ this.key;
        boolean flag = OptionEntry.flag;
        if (this.htmlPane != null) {
            textBlock:
            {
                if (tip != null && tip.length() > 0) {
                    if (BasicHTML.isHTMLString(tip)) {
                        this.htmlPane.setText(tip);
                        if (!flag) {
                            break textBlock;
                        }
                    }

                    this.htmlPane.setText("<html>" + tip + "</html>");
                    if (flag) {
                        this.htmlPane.setText(emptyHtml);
                    }
                } else {
                    this.htmlPane.setText(emptyHtml);
                }
            }

            this.htmlPane.setCaretPosition(0);
        }

    }

    /*
     * 带前缀的配置项名
     */
    private static String describeItem(OptionEntry item) {
        // For example, the prefix "net" and the name "port" give "net.port". A null or empty
        // prefix gives the bare name.
        String prefix = (String) item.getSetting(nameKey);
        return prefix != null && prefix.length() > 0 ? prefix + "." + item.getName() : item.getName();
    }

    /*
     * 应用样式 如无特别指定就用默认样式
     */
    private void applyStyle(Options options, Map editorValues) {
        // The style comes from the editorValues map, then from the options, then from
        // defaultStyle. Each colour then falls back on its own to the defaultStyle colour, so a
        // partly filled ItemStyle works.
        long derivedKey = 0x337e7112c72aL ^ this.key;
        boolean flag = OptionEntry.flag;
        String key = ItemSource.STYLE_SETTING;
        Object style = null;
        if (editorValues != null) {
            style = editorValues.get(key);
        }

        if (!(style instanceof ItemStyle)) {
            style = options.getSetting(key);
        }

        ItemStyle itemStyle = style instanceof ItemStyle ? (ItemStyle) style : this.defaultStyle;
        Color tableBackground = itemStyle.tableBackground != null ? itemStyle.tableBackground : this.defaultStyle.tableBackground;
        this.table.setBackground(tableBackground);
        Color tableForeground = itemStyle.tableForeground != null ? itemStyle.tableForeground : this.defaultStyle.tableForeground;
        this.table.setForeground(tableForeground);
        Color tableSelectionBackground = itemStyle.tableSelectionBackground != null ? itemStyle.tableSelectionBackground : this.defaultStyle.tableSelectionBackground;
        this.table.setSelectionBackground(tableSelectionBackground);
        Color tableSelectionForeground = itemStyle.tableSelectionForeground != null ? itemStyle.tableSelectionForeground : this.defaultStyle.tableSelectionForeground;
        this.table.setSelectionForeground(tableSelectionForeground);
        Color gridColor = itemStyle.gridColor != null ? itemStyle.gridColor : this.defaultStyle.gridColor;
        this.table.setGridColor(gridColor);
        Color viewportBackground = itemStyle.viewportBackground != null ? itemStyle.viewportBackground : this.defaultStyle.viewportBackground;

        Container ancestor;
        // buildView puts the table in a JScrollPane, so its parent is that pane's JViewport, and
        // the first branch colours it and leaves the loop.
        while ((ancestor = this.table.getParent()) != null) {
            if (ancestor instanceof JViewport) {
                ancestor.setBackground(viewportBackground);
                if (!flag) {
                    break;
                }
            }

            if (ancestor instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) ancestor;
                JViewport vp = scrollPane.getViewport();
                vp.setBackground(viewportBackground);
                if (!flag) {
                    break;
                }
            }
        }

        if (this.htmlPane != null) {
            Color infoBackground = itemStyle.infoBackground != null ? itemStyle.infoBackground : this.defaultStyle.infoBackground;
            this.htmlPane.setBackground(infoBackground);
            Color infoForeground = itemStyle.infoForeground != null ? itemStyle.infoForeground : this.defaultStyle.infoForeground;
            this.htmlPane.setForeground(infoForeground);
            // The body rule of the style sheet also gets the foreground, because HTML text takes
            // its colour from the style sheet. HTMLEditorKit's default style sheet is normally
            // shared by the HTML kits across the application.
            StyleSheet sheet = ((HTMLEditorKit) this.htmlPane.getEditorKit()).getStyleSheet();
            Style body = sheet.getStyle("body");
            StyleConstants.setForeground(body, infoForeground);
            Color infoSelectionBackground = itemStyle.infoSelectionBackground != null ? itemStyle.infoSelectionBackground : this.defaultStyle.infoSelectionBackground;
            this.htmlPane.setSelectionColor(infoSelectionBackground);
            Color infoSelectionForeground = itemStyle.infoSelectionForeground != null ? itemStyle.infoSelectionForeground : this.defaultStyle.infoSelectionForeground;
            this.htmlPane.setSelectedTextColor(infoSelectionForeground);
        }

    }

    static JTable tableOf(ItemTableEditor editor) {
        return editor.table;
    }

    static void setHtmlOf(ItemTableEditor editor, String tip) {
        editor.setHtmlText(tip);
    }

    static ItemTableModel modelOf(ItemTableEditor editor) {
        return editor.tableModel;
    }

    static String describe(OptionEntry item) {
        return describeItem(item);
    }

    static String getBaseKey() {
        return baseKey;
    }

    static String getAliasKey() {
        return aliasKey;
    }

    static Icon getExpandIcon() {
        return expandIcon;
    }

    static Icon getBlankIcon() {
        return blankIcon;
    }

}
