/*
 * Tests that a LayoutAlgorithm run wraps its layout in a change bracket on the graph, records an
 * undo step when it is undoable, and reports its phases to a registered Interval in a fixed order.
 * LoggingGraph and the Shift algorithm both append to one shared log, so each test compares the
 * whole event sequence against an expected list. A background run is expected to give the same
 * sequence on a thread named after the algorithm. A layout error is swallowed or rethrown
 * depending on what the Interval's error callback returns.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.table.Graph;
import graphlib.base.Node;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayoutAlgorithmTest {
  /**
   * JUnit makes a new test instance per method by default, so each test starts with an empty log
   * shared by the inner classes below.
   */
  final List<String> log = new ArrayList<>();

  /** Logs the change bracket and the undo step. */
  class LoggingGraph extends Graph {
    public void beginChange() {
      log.add("begin");
      super.beginChange();
    }

    public void endChange() {
      log.add("end");
      super.endChange();
    }

    public void recordUndo() {
      log.add("undo");
      super.recordUndo();
    }
  }

  /** Moves every node by 100 to the right, or throws the given error. */
  class Shift extends LayoutAlgorithm {
    /**
     * When set, doLayout throws this right after logging "layout", before any node is moved.
     */
    RuntimeException failure;
    /**
     * Kept so the background test can join the worker thread and read its name.
     */
    Thread thread;

    Shift() {
      super("SHIFT");
      addInterval(new Interval() {
        public void started(LayoutAlgorithm a) {
          // The state is logged, so RUN pins the value 1 here and 2 at the finish.
          log.add("started " + a.getState());
        }

        public void prepared(LayoutAlgorithm a) {
          log.add("prepared");
        }

        public void laidOut(LayoutAlgorithm a) {
          log.add("laidOut");
        }

        public void finished(LayoutAlgorithm a) {
          log.add("finished " + a.getState());
        }

        public boolean error(LayoutAlgorithm a, Throwable t) {
          log.add("error " + t.getMessage());
          // Returning true only for the message "consume me" marks that error as handled, and the
          // run then ends normally; any other message is rethrown.
          return t.getMessage().equals("consume me");
        }
      });
    }

    protected void doLayout() {
      log.add("layout");
      if (failure != null) {
        throw failure;
      }
      for (graphlib.base.NodeCursor nc = getGraph().nodes(); nc.ok(); nc.next()) {
        Node n = nc.node();
        // Example: a node at (5, 7) ends at (105, 7).
        getGraph().setNodeLocation(n, getGraph().getNodeX(n) + 100, getGraph().getNodeY(n));
      }
    }

    protected Thread createThread(Runnable runnable) {
      thread = super.createThread(runnable);
      return thread;
    }
  }

  /**
   * The undo step is recorded right after the change opens and before the Interval hears
   * "started", and "end" comes last.
   */
  static final List<String> RUN = List.of("begin", "undo", "started 1", "prepared", "layout", "laidOut",
      "finished 2", "end");

  @Test
  void runBracketsTheLayoutAndRecordsAnUndoStep() {
    Graph g = new LoggingGraph();
    Node n = g.createNode();
    g.setNodeLocation(n, 5, 7);
    Shift shift = new Shift();
    shift.run(g);
    assertEquals(RUN, log);
    assertEquals(LayoutAlgorithm.STATE_FINISHED, shift.getState());
    assertEquals(105, g.getNodeX(n));
  }

  @Test
  void runInBackgroundDoesTheSameWork() throws InterruptedException {
    Graph g = new LoggingGraph();
    Node n = g.createNode();
    Shift shift = new Shift();
    shift.runInBackground(g);
    // The log is filled on the worker thread, so the test must join it before comparing.
    shift.thread.join();
    assertEquals("SHIFT", shift.thread.getName());
    assertEquals(RUN, log);
    // The node keeps its initial x of 0, so after the shift it is at 100.
    assertEquals(100, g.getNodeX(n));
  }

  @Test
  void errorIsRethrownUnlessAnIntervalConsumesIt() {
    Shift shift = new Shift();
    // With undo off there is no "undo" entry between "begin" and "started 1".
    shift.setUndoable(false);
    shift.failure = new IllegalStateException("consume me");
    shift.run(new LoggingGraph());
    assertEquals(List.of("begin", "started 1", "prepared", "layout", "error consume me", "end"), log);
    assertEquals(LayoutAlgorithm.STATE_FINISHED, shift.getState());

    log.clear();
    shift.failure = new IllegalStateException("boom");
    RuntimeException thrown = assertThrows(RuntimeException.class, () -> shift.run(new LoggingGraph()));
    // assertSame shows the original exception object comes out unwrapped.
    assertSame(shift.failure, thrown);
    assertEquals(List.of("begin", "started 1", "prepared", "layout", "error boom", "end"), log);
    // Even when the error is rethrown, "end" is logged and the state is finished, so the change
    // bracket is still closed.
    assertEquals(LayoutAlgorithm.STATE_FINISHED, shift.getState());
  }

}
