/*
 * Wraps a string so that toString returns that text unchanged.
 */
package app.table;

final class NameToken {
  private final String text;

  NameToken(String text) {
    this.text = text;
  }

  public String toString() {
    return this.text;
  }
}
