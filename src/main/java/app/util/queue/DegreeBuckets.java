package app.util.queue;

import graphlib.base.Node;
import graphlib.layout.Graph;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * A priority queue of the nodes of a graph, one bucket per priority. The front is the node with
 * the smallest priority; nodes of equal priority leave in the order they were added.
 */
public class DegreeBuckets {
  private final TreeMap<Integer, LinkedHashSet<Node>> buckets = new TreeMap<>();
  private final Map<Node, Integer> priorities;

  public DegreeBuckets(Graph graph) {
    priorities = new HashMap<>(2 * graph.nodeCount());
  }

  public void add(Node node, int priority) {
    priorities.put(node, priority);
    buckets.computeIfAbsent(priority, p -> new LinkedHashSet<>()).add(node);
  }

  public boolean isEmpty() {
    return priorities.isEmpty();
  }

  public int peekPriority() {
    return buckets.firstKey();
  }

  public Node poll() {
    Node node = buckets.firstEntry().getValue().iterator().next();
    remove(node);
    return node;
  }

  public boolean contains(Node node) {
    return priorities.containsKey(node);
  }

  public int priority(Node node) {
    return priorities.get(node);
  }

  public void setPriority(Node node, int priority) {
    remove(node);
    add(node, priority);
  }

  public void update(Node node, int priority) {
    setPriority(node, priority);
  }

  private void remove(Node node) {
    int p = priorities.remove(node);
    LinkedHashSet<Node> bucket = buckets.get(p);
    bucket.remove(node);
    if (bucket.isEmpty()) {
      buckets.remove(p);
    }
  }
}
