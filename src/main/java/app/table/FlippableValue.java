/*
 * Holds a double that is stored as set only when inverted; otherwise it is stored as its
 * complement, so setValue(0.25) gives 0.75.
 */
package app.table;

final class FlippableValue implements app.util.DoubleValue {
  private final boolean inverted;
  private double value;

  public FlippableValue(boolean inverted) {
    this.inverted = inverted;
    this.value = this.inverted?0.0D:1.0D;
  }

  public double getValue() {
    return this.value;
  }

  public void setValue(double newValue) {
    this.value = this.inverted ?newValue : (1.0D - newValue);
  }
}
