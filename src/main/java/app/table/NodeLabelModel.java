package app.table;

import app.layout.LabelCandidate;

/**
 * Places a node label around its node. The parameter is the direction from the node's centre, as an
 * angle in degrees; without one (the default) the label sits on the node's centre.
 */
public class NodeLabelModel implements LabelCandidate {
  public Object createDefaultParameter() {
    return null;
  }
}
