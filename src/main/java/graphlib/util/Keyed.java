package graphlib.util;

/** Marks a comparator that orders elements by a key read through their index. */
public interface Keyed {
}
