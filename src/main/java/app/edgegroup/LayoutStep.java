package app.edgegroup;

import app.layout.rules.PairRule;
import app.layout.rules.Value;
import app.layout.rules.ValueHolder;
import graphlib.base.Node;
import graphlib.layout.Graph;

import java.util.HashMap;
import java.util.Map;

/**
 * A step that assigns layout rules and styles to the nodes of a graph; values holds the value of
 * each node that got one. A subclass calls execute() of this class first, then assigns.
 */
class LayoutStep {
  Graph graph;
  final Map<Node, Value> values = new HashMap<>();

  /** Starts the step afresh: the values of an earlier run are dropped. */
  protected void execute() {
    values.clear();
  }

  void assign(Node node, PairRule rule) {
    values.put(node, rule);
  }

  void assignStyle(Node node, ValueHolder style) {
    values.put(node, style);
  }
}
