package graphlib.layout;

import graphlib.geom.Point;
import java.util.List;

/**
 * A live view of an edge's bends, in order from source to target: changes go straight to the
 * edge. Points are values, so set(i, x, y) replaces the point and leaves one read before alone.
 */
public final class BendList {
    private final List<Point> bends;

    BendList(List<Point> bends) {
        this.bends = bends;
    }

    public int size() {
        return bends.size();
    }

    public Point get(int i) {
        return bends.get(i);
    }

    public void add(Point p) {
        bends.add(p);
    }

    public void add(double x, double y) {
        bends.add(new Point(x, y));
    }

    public void set(int i, double x, double y) {
        bends.set(i, new Point(x, y));
    }
}
