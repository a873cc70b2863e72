/*
 * Compares two ints or two doubles by delegating to the matching static compare of Integer or
 * Double, so the sign of the result follows those methods.
 */
package graphlib.util;

/** Number helpers. */
public final class Numbers {
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }
}
