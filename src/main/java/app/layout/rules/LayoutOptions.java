package app.layout.rules;

/** The layout option that the rules of a layout step set. */
public final class LayoutOptions {
  public static final String KEY = "app.layout.rules.LayoutOptions.KEY";
}
