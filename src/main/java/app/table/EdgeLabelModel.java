package app.table;

import app.layout.LabelTarget;

/**
 * Places an edge label along its edge. The parameter is the position along the path, from 0 at the
 * source to 1 at the target.
 */
public class EdgeLabelModel implements LabelTarget {
  public Object createDefaultParameter() {
    return 0.5;
  }
}
