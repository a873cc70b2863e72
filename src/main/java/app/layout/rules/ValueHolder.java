package app.layout.rules;

/** A value that holds the layout option it sets. */
public interface ValueHolder extends Value {
  Object getValue();
}
