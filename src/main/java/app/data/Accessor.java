package app.data;

import graphlib.base.DataProvider;

/**
 * A data provider that computes its values. Subclasses override get or getBool; keys they do not
 * answer read as null or false.
 */
public abstract class Accessor implements DataProvider {
  public Object get(Object key) {
    return null;
  }

  public boolean getBool(Object key) {
    return DataProvider.super.getBool(key);
  }
}
