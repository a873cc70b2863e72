package bpmn.layout.internal;

/**
 * The ordered layers of a layered layout.
 */
public interface NodeList {
    EdgeRoutingConnector get( int layer );
}
