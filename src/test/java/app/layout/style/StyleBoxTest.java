/*
 * Checks how a Box sizes itself from its content and how it spreads a change in bounds over its
 * items. Rows run along x and columns along y, and any growth or shrinkage goes to the item at the
 * edge that moved. It also checks which stroke and colour OutlineStyle picks for plain and inset
 * boxes. Finally it registers a Box as the NodePainter of a registry setup and confirms that a
 * Node assigned that setup paints through it.
 */
package app.layout.style;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.LineStyle;
import app.table.EdgeLabelList;
import app.table.Node;
import app.table.NodePainter;
import graphlib.geom.Insets2;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StyleBoxTest {
  private static final Insets2 NONE = new Insets2(0, 0, 0, 0);

  /**
   * Builds a box whose rows have the given lengths and that always has two columns of 10 and 20,
   * so the rows give its width and the columns give its height of 30.
   */
  private static Box box(Insets2 insets, double... rows) {
    List<RowItem> items = new java.util.ArrayList<>();
    for (double r : rows)
      items.add(new RowItem(r, null));
    return new Box(new BoxContent(insets, items, List.of(new ColumnItem(10, null), new ColumnItem(20, null))));
  }

  /**
   * Reads back the current length of row i after a resize.
   */
  private static double row(Box box, int i) {
    return box.getContent().getRows().get(i).getLength();
  }

  @Test
  void measuresRowsColumnsAndInsets() {
    // The parent row states a length of 99, yet the box is expected to be only 47 wide, so the
    // nested row is measured from its children 10 and 20 and its insets, not from 99.
    RowItem parent = new RowItem(99, new Insets2(0, 2, 0, 3), new RowItem(10, null), new RowItem(20, null));
    Box box = new Box(new BoxContent(new Insets2(4, 1, 6, 1), List.of(new RowItem(10, null), parent),
        List.of(new ColumnItem(5, null), new ColumnItem(7, new Insets2(1, 0, 1, 0)))));
    assertEquals(47, box.getWidth());
    assertEquals(22, box.getHeight());
    // A box with no content reports a preferred width of zero rather than failing.
    assertEquals(0, new Box(null).getPreferredSize().width);
  }

  @Test
  void growsAtTheEdgeThatMoved() {
    Box leading = box(NONE, 10, 20);
    // Moving x from 0 to -10 widens the box by 10 at its leading edge, so only the first row
    // grows: 10 becomes 20 and the second row stays at 20.
    leading.setBounds(-10, 0, 40, 30);
    assertEquals(List.of(20.0, 20.0), List.of(row(leading, 0), row(leading, 1)));

    Box trailing = box(NONE, 10, 20);
    // Here the trailing edges move: width 30 to 40 adds 10 to the last row (20 to 30), and height
    // 30 to 45 adds 15 to the last column (20 to 35).
    trailing.setBounds(0, 0, 40, 45);
    assertEquals(List.of(10.0, 30.0), List.of(row(trailing, 0), row(trailing, 1)));
    assertEquals(35, trailing.getContent().getColumns().get(1).getLength());

    // With no columns at all, a height change has nothing to resize and must not disturb the
    // single row.
    Box rowsOnly = new Box(new BoxContent(NONE, List.of(new RowItem(50, null)), List.of()));
    rowsOnly.setBounds(0, 0, 50, 30);
    assertEquals(50, row(rowsOnly, 0));
  }

  @Test
  void shrinksAcrossItems() {
    Box leading = box(NONE, 10, 20);
    // The leading edge moves in by 15, which is more than the first row holds, so that row drops
    // to 0 and the remaining 5 come out of the second row (20 to 15).
    leading.setBounds(15, 0, 15, 30);
    assertEquals(List.of(0.0, 15.0), List.of(row(leading, 0), row(leading, 1)));

    Box trailing = box(NONE, 10, 20);
    // Shrinking from 30 to 5 at the trailing edge first uses up the last row (20 to 0) and then
    // takes 5 from the first row (10 to 5).
    trailing.setBounds(0, 0, 5, 30);
    assertEquals(List.of(5.0, 0.0), List.of(row(trailing, 0), row(trailing, 1)));

    RowItem parent = new RowItem(0, null, new RowItem(10, null), new RowItem(20, null));
    Box nested = new Box(new BoxContent(NONE, List.of(parent, new RowItem(30, null)), List.of(new ColumnItem(10, null))));
    // The parent's 0 is replaced by its children's 30, giving a width of 60; cutting 5 at the
    // leading edge reaches into the parent's first child (10 to 5) and leaves the outer second row
    // at 30.
    nested.setBounds(5, 0, 55, 10);
    assertEquals(List.of(5.0, 30.0), List.of(parent.getChildren().get(0).getLength(), row(nested, 1)));
  }

  @Test
  void outlineStrokesWithAndWithoutInsets() {
    // A Box is typed here as an EdgeLabelList, and the only difference between the two is a
    // nonzero inset.
    EdgeLabelList plain = box(NONE, 10), inset = box(new Insets2(0, 2, 0, 0), 10);
    // With false, the inset stroke is a plain line; with true it is a 3-pixel BasicStroke. A box
    // without insets gets a plain black outline, and a box with insets gets no plain colour.
    OutlineStyle style = new OutlineStyle(false);
    assertSame(LineStyle.PLAIN, style.getPlainStroke(plain));
    assertEquals(Color.BLACK, style.getPlainColor(plain));
    assertNull(style.getInsetStroke(plain));
    assertSame(LineStyle.PLAIN, style.getInsetStroke(inset));
    assertNull(style.getPlainColor(inset));
    assertEquals(3f, ((BasicStroke) new OutlineStyle(true).getInsetStroke(inset)).getLineWidth());
    // A plain EdgeLabelList that is not a Box still gets the plain stroke but no inset colour.
    EdgeLabelList labels = new EdgeLabelList();
    assertSame(LineStyle.PLAIN, style.getPlainStroke(labels));
    assertNull(style.getInsetColor(labels));
  }

  @Test
  void nodeIsPaintedThroughItsSetupsBox() {
    // The painter is stored under the NodePainter class key, so the node finds the box through the
    // setup name it is assigned.
    Map config = Node.getRegistry().newConfigMap();
    config.put(NodePainter.class, box(NONE, 20));
    Node.getRegistry().register("box", config);
    Node node = new Node();
    Node.getRegistry().assignConfig(node, "box");
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    node.paint(image.createGraphics());
    // Pixel (20,0) lies on the top edge of the outline and (10,10) lies inside the white fill.
    assertEquals(Color.BLACK.getRGB(), image.getRGB(20, 0));
    assertEquals(Color.WHITE.getRGB(), image.getRGB(10, 10));

    // Once the node is selected, pixel (10,1), one row below the top edge, is also painted black.
    node.setSelected(true);
    node.paint(image.createGraphics());
    assertEquals(Color.BLACK.getRGB(), image.getRGB(10, 1));
  }
}
