package bpmn.layout.internal;

/**
 * One layer of a layered layout, with the region it covers (null until one is added).
 */
public interface EdgeRoutingConnector {
    graphlib.layout.region.Region getRegion();

    void addRegion( graphlib.layout.region.Region region );
}
