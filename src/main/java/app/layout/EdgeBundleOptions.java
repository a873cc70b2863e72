package app.layout;

/**
 * Whether edges are bundled. The balloon layouter switches it on with setBundled, the radial
 * layouter with setEnabled: both set the one flag.
 */
public class EdgeBundleOptions {
  private boolean bundled;

  public void setBundled(boolean bundled) {
    this.bundled = bundled;
  }

  public void setEnabled(boolean enabled) {
    setBundled(enabled);
  }

  boolean isBundled() {
    return bundled;
  }
}
