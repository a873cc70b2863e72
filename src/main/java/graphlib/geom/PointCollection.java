/*
 * A growable list of points whose contents can be copied out into a fresh Point array.
 */
package graphlib.geom;

import java.util.ArrayList;

/** A list of points. */
public class PointCollection extends ArrayList<Point> {
    public static Point[] toArray(PointCollection points) {
        return points.toArray(new Point[0]);
    }
}
