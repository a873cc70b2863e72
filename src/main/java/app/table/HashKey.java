package app.table;

/**
 * A long key mixed from its arguments (used for the constants of the table editor).
 */
public final class HashKey {

  private final long state;

  private HashKey(long state) {
    this.state = state;
  }

  public static HashKey create(long a, long b, Object salt) {
    return new HashKey(a * 31 + b ^ (salt == null ? 0 : salt.hashCode()));
  }

  public long update(long value) {
    return state * 31 + value;
  }
}
