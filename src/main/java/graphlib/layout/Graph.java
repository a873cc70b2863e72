package graphlib.layout;

import graphlib.base.BaseGraph;
import graphlib.base.DataMap;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph with its geometry and its data providers.
 * A node is a box: x, y is its upper-left corner. A new node is 30 by 30 at (0, 0).
 * An edge runs from its source point through its bends to its target point, all absolute
 * coordinates. An end point that was never set is the center of its node; it is kept relative to
 * the node's center, so it moves with the node. Bends are absolute and stay where they are.
 */
public class Graph extends BaseGraph {
    private final Map<Node, double[]> boxes = new HashMap<>();
    private final Map<Edge, Path> paths = new HashMap<>();
    private final Map<Object, DataProvider> providers = new HashMap<>();

    /** The end offsets from the node centers (null: not set) and the bends of one edge. */
    private static final class Path {
        Point source;
        Point target;
        final List<Point> bends = new ArrayList<>();
    }

    private double[] box(Node n) {
        return boxes.computeIfAbsent(n, k -> new double[] {0, 0, 30, 30});
    }

    private Path path(Edge e) {
        return paths.computeIfAbsent(e, k -> new Path());
    }

    public void removeNode(Node n) {
        super.removeNode(n);
        boxes.remove(n);
    }

    public void removeEdge(Edge e) {
        super.removeEdge(e);
        paths.remove(e);
    }

    /** An end that moves to another node loses its point, so it starts at that node's center. */
    public void reconnect(Edge e, Node newSource, Node newTarget) {
        Path p = path(e);
        if (newSource != e.source()) {
            p.source = null;
        }
        if (newTarget != e.target()) {
            p.target = null;
        }
        super.reconnect(e, newSource, newTarget);
    }

    /** Swaps the ends together with their points; the order of the bends stays. */
    public void reverse(Edge e) {
        super.reverse(e);
        Path p = path(e);
        Point s = p.source;
        p.source = p.target;
        p.target = s;
    }

    // node boxes

    public double getNodeX(Node n) {
        return box(n)[0];
    }

    public double getNodeY(Node n) {
        return box(n)[1];
    }

    public double getNodeWidth(Node n) {
        return box(n)[2];
    }

    public double getNodeHeight(Node n) {
        return box(n)[3];
    }

    public double getNodeCenterX(Node n) {
        double[] b = box(n);
        return b[0] + b[2] / 2;
    }

    public double getNodeCenterY(Node n) {
        double[] b = box(n);
        return b[1] + b[3] / 2;
    }

    public void setNodeLocation(Node n, double x, double y) {
        double[] b = box(n);
        b[0] = x;
        b[1] = y;
    }

    /** Sets the size and keeps the upper-left corner. */
    public void setNodeSize(Node n, double width, double height) {
        double[] b = box(n);
        b[2] = width;
        b[3] = height;
    }

    public void setNodeCenter(Node n, double x, double y) {
        double[] b = box(n);
        b[0] = x - b[2] / 2;
        b[1] = y - b[3] / 2;
    }

    // edge points

    private Point center(Node n) {
        return new Point(getNodeCenterX(n), getNodeCenterY(n));
    }

    private static Point add(Point a, Point b) {
        return new Point(a.x + b.x, a.y + b.y);
    }

    private static Point offset(Point p, Point center) {
        return p == null || p.equals(Point.NONE) ? null : new Point(p.x - center.x, p.y - center.y);
    }

    /** The absolute source point; the source node's center when none is set. */
    public Point getSourcePoint(Edge e) {
        Point c = center(e.source());
        Point o = path(e).source;
        return o == null ? c : add(c, o);
    }

    /** The absolute target point; the target node's center when none is set. */
    public Point getTargetPoint(Edge e) {
        Point c = center(e.target());
        Point o = path(e).target;
        return o == null ? c : add(c, o);
    }

    /** The absolute source point, or Point.NONE when none is set. */
    public Point sourcePoint(Edge e) {
        return path(e).source == null ? Point.NONE : getSourcePoint(e);
    }

    /** The absolute target point, or Point.NONE when none is set. */
    public Point targetPoint(Edge e) {
        return path(e).target == null ? Point.NONE : getTargetPoint(e);
    }

    /** Sets the absolute source point; null or Point.NONE unsets it. */
    public void setSourcePoint(Edge e, Point p) {
        path(e).source = offset(p, center(e.source()));
    }

    /** Sets the absolute target point; null or Point.NONE unsets it. */
    public void setTargetPoint(Edge e, Point p) {
        path(e).target = offset(p, center(e.target()));
    }

    /** The slot of the source end: the x coordinate of its point. */
    public Slot sourceSlot(Edge e) {
        return new Slot(getSourcePoint(e).x);
    }

    /** The slot of the target end: the x coordinate of its point. */
    public Slot targetSlot(Edge e) {
        return new Slot(getTargetPoint(e).x);
    }

    // bends and routes

    /** The edge's bends, live. */
    public BendList getBends(Edge e) {
        return new BendList(path(e).bends);
    }

    /** A copy of the edge's bend points. */
    public Collection<Point> getBendPoints(Edge e) {
        return new ArrayList<>(path(e).bends);
    }

    public boolean hasRoute(Edge e) {
        return !path(e).bends.isEmpty();
    }

    public void removeBends(Edge e) {
        path(e).bends.clear();
    }

    /** Removes the bends and unsets both end points. */
    public void clearRoute(Edge e) {
        Path p = path(e);
        p.bends.clear();
        p.source = null;
        p.target = null;
    }

    /** The route of the edge: its source point, its bends and its target point. */
    public List<Point> getPath(Edge e) {
        List<Point> path = new ArrayList<>();
        path.add(getSourcePoint(e));
        path.addAll(getBendPoints(e));
        path.add(getTargetPoint(e));
        return path;
    }

    /**
     * Sets the route from a list of points that starts with the source point and ends with the
     * target point; the points between become the bends.
     */
    public void setRoute(Edge e, List<?> points) {
        int n = points.size();
        removeBends(e);
        if (n > 0) {
            setSourcePoint(e, (Point) points.get(0));
        }
        if (n > 1) {
            setTargetPoint(e, (Point) points.get(n - 1));
        }
        for (int i = 1; i < n - 1; i++) {
            path(e).bends.add((Point) points.get(i));
        }
    }

    // data providers

    public void addDataProvider(Object key, DataProvider provider) {
        providers.put(key, provider);
    }

    /** The provider registered under the key, or null. */
    public DataProvider getDataProvider(Object key) {
        return providers.get(key);
    }

    public void removeDataProvider(Object key) {
        providers.remove(key);
    }

    /** Removes the map from every key it is registered under. */
    public void removeDataMap(DataMap map) {
        providers.values().removeIf(p -> p == map);
    }

    /** The edge that the reference names: the first edge from its source to its target, or null. */
    public Edge getEdge(app.layout.EdgeRef ref) {
        for (graphlib.base.EdgeCursor c = ref.getSource().outEdges(); c.ok(); c.next()) {
            if (c.edge().target() == ref.getTarget()) {
                return c.edge();
            }
        }
        return null;
    }
}
