package app.layout.style;

/** The outer margins of a box's content. */
final class Bounds {

    double left;
    double right;
    double top;
    double bottom;
}
