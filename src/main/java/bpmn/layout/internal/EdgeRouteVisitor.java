/*
 * Callback that routes the edges of a layout graph, given its node list, layout info and route
 * context.
 */
package bpmn.layout.internal;

public interface EdgeRouteVisitor {
    void route(graphlib.layout.Graph graph, NodeList nodeList, LayoutInfo layoutInfo, RouteContext context);
}
