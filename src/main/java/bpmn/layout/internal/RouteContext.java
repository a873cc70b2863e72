package bpmn.layout.internal;

/**
 * Creates the dummy nodes and the edge segments that replace an edge spanning several layers.
 */
public interface RouteContext {
    graphlib.base.Node createDummy( EdgeRoutingConnector layer, graphlib.base.Edge original, Anchor anchor );

    graphlib.base.Edge createEdge( graphlib.base.Node source, graphlib.base.Node target, graphlib.base.Edge original, boolean isFirstSegment, boolean isLastSegment );
}
