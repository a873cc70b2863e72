package app.table;

/**
 * A view whose settings can be changed; commit() shows the changes.
 */
public class EditableGraphData extends GraphData {
  private final java.awt.RenderingHints hints = new java.awt.RenderingHints(null);
  private boolean selectionPainting = true;
  private GraphElement backgroundElement;

  /** The rendering hints the view draws with, live. */
  public java.awt.RenderingHints getHints() {
    return hints;
  }

  /** Whether selected nodes and edges are drawn marked. */
  public boolean isSelectionPainting() {
    return selectionPainting;
  }

  public void setSelectionPainting(boolean selectionPainting) {
    this.selectionPainting = selectionPainting;
  }

  /** The element painted behind the graph, or null: then the background colour fills it. */
  public GraphElement getBackgroundElement() {
    return backgroundElement;
  }

  public void setBackground(GraphElement backgroundElement) {
    this.backgroundElement = backgroundElement;
  }

  public void commit() {
    revalidate();
    repaint();
  }
}
