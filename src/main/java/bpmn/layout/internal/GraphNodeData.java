/*
 * Plain mutable holder whose public fields callers read and write directly. Only owner is set by
 * the constructor and the collections start empty. The node, the edges and the parent and child
 * links stay null until assigned, and those links let records be chained.
 */
package bpmn.layout.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GraphNodeData {
    public GraphNodeData( Object root ) {
        this.owner = root;
    }

    public graphlib.base.Node node;
    public Object owner;
    public List neighbors = new ArrayList();
    public graphlib.base.EdgeList route = new graphlib.base.EdgeList();
    public Map attributes = new HashMap();
    public graphlib.base.Edge first;
    public graphlib.base.Edge last;
    public Set visited = new HashSet();
    public GraphNodeData parent;
    public GraphNodeData child;
}
