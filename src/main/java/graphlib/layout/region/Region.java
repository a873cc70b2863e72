package graphlib.layout.region;

/** A region of a layout, such as the area of a layer. */
public interface Region {
}
