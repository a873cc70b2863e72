package app.edgegroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifies the registered intervals about the stages of a layout run and moves the algorithm's state
 * to running when it starts and to finished when it ends.
 */
public class Realizer {
  private final LayoutAlgorithm algorithm;
  private final List<Interval> intervals = new CopyOnWriteArrayList<>();
  private volatile boolean errorConsumed;

  public Realizer(LayoutAlgorithm algorithm) {
    this.algorithm = algorithm;
  }

  public void addInterval(Interval interval) {
    intervals.add(interval);
  }

  public void removeInterval(Interval interval) {
    intervals.remove(interval);
  }

  public Interval[] getIntervals() {
    return intervals.toArray(new Interval[0]);
  }

  public void fireStarted() {
    algorithm.setState(LayoutAlgorithm.STATE_RUNNING);
    for (Interval i : intervals) {
      i.started(algorithm);
    }
  }

  public void firePrepared() {
    for (Interval i : intervals) {
      i.prepared(algorithm);
    }
  }

  public void fireLaidOut() {
    for (Interval i : intervals) {
      i.laidOut(algorithm);
    }
  }

  public void fireFinished() {
    algorithm.setState(LayoutAlgorithm.STATE_FINISHED);
    for (Interval i : intervals) {
      i.finished(algorithm);
    }
  }

  /** Tells every interval about the error; it counts as consumed if any of them consumes it. */
  public void fireError(Throwable error) {
    boolean consumed = false;
    for (Interval i : intervals) {
      consumed |= i.error(algorithm, error);
    }
    errorConsumed = consumed;
  }

  /** Whether the error of the last fireError was consumed. */
  public boolean isErrorConsumed() {
    return errorConsumed;
  }
}
