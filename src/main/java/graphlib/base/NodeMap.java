package graphlib.base;

/** A data map whose keys are nodes. */
public interface NodeMap extends DataMap {
}
