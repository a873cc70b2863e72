package app.edgegroup;

import app.table.Graph;

import javax.swing.SwingUtilities;

/**
 * The task of a background layout run: the same change bracket and undo step as a run in the calling
 * thread. When the caller was the event dispatch thread, the change is closed there again.
 */
class LayoutRunner implements Runnable {
  private final LayoutAlgorithm algorithm;
  private final boolean undoable;
  private final boolean callerIsEdt;

  LayoutRunner(LayoutAlgorithm algorithm, boolean undoable, boolean callerIsEdt) {
    this.algorithm = algorithm;
    this.undoable = undoable;
    this.callerIsEdt = callerIsEdt;
  }

  public void run() {
    Graph g = algorithm.getGraph();
    g.beginChange();
    try {
      if (undoable) {
        g.recordUndo();
      }
      algorithm.execute();
    } finally {
      if (callerIsEdt) {
        SwingUtilities.invokeLater(g::endChange);
      } else {
        g.endChange();
      }
    }
  }
}
