package app.table;

import java.awt.Graphics2D;

/**
 * The generic node realizer: it draws a node through the setup it was given by the shared
 * {@link RealizerRegistry}.
 */
public class Node {
  private static final RealizerRegistry REGISTRY = new RealizerRegistry();

  NodeRealizerConfig config = REGISTRY.getDefaultConfig();
  private boolean selected;
  private boolean sizeValid;
  private boolean valid;

  /** The registry of setups shared by all nodes. */
  public static RealizerRegistry getRegistry() {
    return REGISTRY;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    invalidate();
  }

  void invalidateSize() {
    sizeValid = false;
  }

  void invalidate() {
    valid = false;
  }

  /** False after the node's setup changed, until it is painted again. */
  public boolean isValid() {
    return valid && sizeValid;
  }

  /** Paints the node through its setup's painter, if the setup has one. */
  public void paint(Graphics2D g) {
    NodePainter painter = config.nodePainter;
    if (painter != null)
      painter.paint(this, g);
    sizeValid = true;
    valid = true;
  }
}
