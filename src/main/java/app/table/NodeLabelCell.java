package app.table;

import app.layout.LabelCandidate;

/**
 * A label of a node: its text and the model and parameter that place it.
 */
public class NodeLabelCell {
  private String text;
  private LabelCandidate model;
  private Object parameter;

  public NodeLabelCell(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public LabelCandidate getModel() {
    return model;
  }

  public Object getParameter() {
    return parameter;
  }

  public void setModel(LabelCandidate model, Object parameter) {
    this.model = model;
    this.parameter = parameter;
  }
}
