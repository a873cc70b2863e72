package app.table;

import graphlib.base.DataProvider;

/**
 * A graph whose data providers can be looked up, registered and removed by key.
 */
public interface GraphEventSource {
  DataProvider getDataProvider(Object key);

  void addDataProvider(Object key, DataProvider provider);

  void removeDataProvider(Object key);
}
