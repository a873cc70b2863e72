package app.layout.meta;

/** Describes a graph item by an id. */
public interface Descriptor {
  Object getId();
}
