package app.data;

import graphlib.base.DataMap;

/** A data map that hands every write to {@link #accept}; a subclass answers the reads. */
public abstract class Sink implements DataMap {
  public abstract void accept(Object key, Object value);

  public void set(Object key, Object value) {
    accept(key, value);
  }
}
