package app.layout.rules;

/** A value that shows as a label. */
public interface LabelValue extends Value {
  Object getLabel();
}
