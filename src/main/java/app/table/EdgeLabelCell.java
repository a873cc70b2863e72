package app.table;

import app.layout.LabelTarget;

/**
 * A label of an edge: its text and the model and parameter that place it.
 */
public class EdgeLabelCell {
  private String text;
  private LabelTarget model;
  private Object parameter;

  public EdgeLabelCell(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public LabelTarget getModel() {
    return model;
  }

  public void setModel(LabelTarget model, Object parameter) {
    this.model = model;
    this.parameter = parameter;
  }
}
