package app.layout;

import graphlib.base.DataProvider;
import graphlib.layout.Graph;

/**
 * Runs a core layouter on the selection or on everything: selection only, the core sees the
 * selection under its selection key (taken from SELECTION_KEY when that key has none); otherwise
 * the key holds no provider while the core runs. The key's provider is put back afterwards.
 */
public class SelectionProcessor implements Layouter {
  public static final Object SELECTION_KEY = "app.layout.SelectionProcessor.SELECTION_KEY";

  private Object selectionKey = SELECTION_KEY;
  private boolean selectionOnly;
  private Layouter coreLayout;

  @Override
  public void layout(Graph graph) {
    DataProvider saved = graph.getDataProvider(selectionKey);
    if (!selectionOnly) {
      graph.removeDataProvider(selectionKey);
    } else if (saved == null && graph.getDataProvider(SELECTION_KEY) != null) {
      graph.addDataProvider(selectionKey, graph.getDataProvider(SELECTION_KEY));
    }
    try {
      coreLayout.layout(graph);
    } finally {
      if (saved != null) {
        graph.addDataProvider(selectionKey, saved);
      } else {
        graph.removeDataProvider(selectionKey);
      }
    }
  }

  public void setSelectionKey(Object selectionKey) {
    this.selectionKey = selectionKey;
  }

  public void setSelectionOnly(boolean selectionOnly) {
    this.selectionOnly = selectionOnly;
  }

  public void setCoreLayout(Layouter coreLayout) {
    this.coreLayout = coreLayout;
  }
}
