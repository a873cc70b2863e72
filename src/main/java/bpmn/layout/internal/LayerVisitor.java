package bpmn.layout.internal;

/**
 * Two hooks that take the same graph, layer list, layout data and context. One is called before a
 * layout step and one after it.
 */
public interface LayerVisitor {
    /**
     * @param graph the graph currently being laid out
     * @param nodeList the node list describing the assignments to layers
     * @param layoutInfo data providers holding the layout information for the node and edge in graph
     * @param context the RouteContext
     */
    void preprocess(graphlib.layout.Graph graph, NodeList nodeList, LayoutInfo layoutInfo, RouteContext context);

    /**
     * @param graph the graph currently being laid out
     * @param nodeList the node list describing the assignments to layers
     * @param layoutInfo data providers holding the layout information for the node and edge in graph
     * @param context the RouteContext
     */
    void postprocess(graphlib.layout.Graph graph, NodeList nodeList, LayoutInfo layoutInfo, RouteContext context);
}
