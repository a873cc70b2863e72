package app.layout.organic;

import app.layout.BalloonLayoutCore;
import app.layout.Layouter;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.layout.Graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.IntStream;

/**
 * The force-directed (organic) layout: nodes repel the nodes nearer than twice the preferred edge
 * length, edges pull their ends together towards the preferred edge length. The initial rounds
 * cool from the initial temperature (the largest step, in tenths of the preferred edge length) to
 * half of it, the final rounds from there to nothing. It starts from the current positions with
 * smart initial placement, else from random ones; deterministic mode draws from a fixed seed, so
 * the same input gives the same result. With node sizes, distances are taken between the node
 * borders. Threads, where allowed, only share the work of a round: the result is the same.
 */
public class GripSettings implements Layouter {
  private int preferredEdgeLength = 80;
  private int initialRounds = 20;
  private int finalRounds = 30;
  private int initialTemperature = 20;
  private boolean smartInitialPlacement = true;
  private boolean nodeSizeAware = true;
  private boolean deterministic;
  private boolean multiThreadingAllowed;
  private final BalloonLayoutCore core = new BalloonLayoutCore();

  public void layout(Graph graph) {
    List<Node> nodes = new ArrayList<>(BalloonLayoutCore.nodes(graph, false));
    int n = nodes.size();
    Map<Node, Integer> index = new HashMap<>();
    double[] x = new double[n];
    double[] y = new double[n];
    double[] r = new double[n];
    Random random = deterministic ? new Random(0) : new Random();
    double side = preferredEdgeLength * Math.sqrt(n);
    for (int i = 0; i < n; i++) {
      Node v = nodes.get(i);
      index.put(v, i);
      x[i] = smartInitialPlacement ? graph.getNodeCenterX(v) : random.nextDouble() * side;
      y[i] = smartInitialPlacement ? graph.getNodeCenterY(v) : random.nextDouble() * side;
      r[i] = nodeSizeAware ? Math.hypot(graph.getNodeWidth(v), graph.getNodeHeight(v)) / 2 : 0;
    }
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < i; j++) {
        if (x[i] == x[j] && y[i] == y[j]) {
          // nodes on one spot get apart at random, so forces can act between them
          x[i] += (random.nextDouble() - 0.5) * preferredEdgeLength;
          y[i] += (random.nextDouble() - 0.5) * preferredEdgeLength;
        }
      }
    }
    int[][] adjacent = new int[n][];
    for (int i = 0; i < n; i++) {
      List<Integer> list = new ArrayList<>();
      Node v = nodes.get(i);
      for (EdgeCursor ec = v.outEdges(); ec.ok(); ec.next()) {
        list.add(index.get(ec.edge().target()));
      }
      for (EdgeCursor ec = v.inEdges(); ec.ok(); ec.next()) {
        list.add(index.get(ec.edge().source()));
      }
      adjacent[i] = list.stream().mapToInt(Integer::intValue).toArray();
    }
    double hot = initialTemperature * preferredEdgeLength / 10.0;
    int rounds = initialRounds + finalRounds;
    for (int round = 0; round < rounds; round++) {
      double temperature = round < initialRounds
          ? hot * (1 - 0.5 * round / initialRounds)
          : hot * 0.5 * (rounds - round) / Math.max(1, finalRounds);
      double[][] step = new double[n][];
      IntStream all = IntStream.range(0, n);
      (multiThreadingAllowed ? all.parallel() : all).forEach(i -> step[i] = force(i, x, y, r, adjacent));
      for (int i = 0; i < n; i++) {
        double length = Math.hypot(step[i][0], step[i][1]);
        if (length > 0) {
          double f = Math.min(length, temperature) / length;
          x[i] += step[i][0] * f;
          y[i] += step[i][1] * f;
        }
      }
    }
    for (int i = 0; i < n; i++) {
      graph.setNodeCenter(nodes.get(i), x[i], y[i]);
    }
    core.arrange(graph, nodes);
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      graph.removeBends(ec.edge());
    }
  }

  /** The force on node i: repulsion from the nodes near it, attraction along its edges. */
  private double[] force(int i, double[] x, double[] y, double[] r, int[][] adjacent) {
    double k = preferredEdgeLength;
    double fx = 0;
    double fy = 0;
    for (int j = 0; j < x.length; j++) {
      if (j != i) {
        double dx = x[i] - x[j];
        double dy = y[i] - y[j];
        double d = Math.max(1e-3, Math.hypot(dx, dy));
        double gap = Math.max(1e-3, d - r[i] - r[j]);
        if (gap < 2 * k) {
          fx += dx / d * k * k / gap;
          fy += dy / d * k * k / gap;
        }
      }
    }
    for (int j : adjacent[i]) {
      if (j != i) {
        double dx = x[i] - x[j];
        double dy = y[i] - y[j];
        double d = Math.max(1e-3, Math.hypot(dx, dy));
        double gap = Math.max(0, d - r[i] - r[j]);
        fx -= dx / d * gap * gap / k;
        fy -= dy / d * gap * gap / k;
      }
    }
    return new double[] {fx, fy};
  }

  public int getPreferredEdgeLength() {
    return preferredEdgeLength;
  }

  public int getInitialRounds() {
    return initialRounds;
  }

  public int getFinalRounds() {
    return finalRounds;
  }

  public int getInitialTemperature() {
    return initialTemperature;
  }

  public boolean isNodeSizeAware() {
    return nodeSizeAware;
  }

  public boolean isDeterministic() {
    return deterministic;
  }

  public void setPreferredEdgeLength(int preferredEdgeLength) {
    this.preferredEdgeLength = preferredEdgeLength;
  }

  public void setInitialRounds(int initialRounds) {
    this.initialRounds = initialRounds;
  }

  public void setFinalRounds(int finalRounds) {
    this.finalRounds = finalRounds;
  }

  public void setInitialTemperature(int initialTemperature) {
    this.initialTemperature = initialTemperature;
  }

  public void setSmartInitialPlacement(boolean smartInitialPlacement) {
    this.smartInitialPlacement = smartInitialPlacement;
  }

  public void setNodeSizeAware(boolean nodeSizeAware) {
    this.nodeSizeAware = nodeSizeAware;
  }

  public void setDeterministic(boolean deterministic) {
    this.deterministic = deterministic;
  }

  public void setMultiThreadingAllowed(boolean multiThreadingAllowed) {
    this.multiThreadingAllowed = multiThreadingAllowed;
  }

  public BalloonLayoutCore getLayoutCore() {
    return core;
  }
}
