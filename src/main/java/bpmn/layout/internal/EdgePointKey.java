/*
 * Value key built from an edge and a bend point. equals needs the same class and equal edge and
 * point, with two nulls counting as equal. hashCode combines the point hash and the edge hash with
 * the multiplier 31, so equal keys hash alike in hash-based collections.
 */
package bpmn.layout.internal;

class EdgePointKey {
    private EdgePointKey( graphlib.base.Edge edge, graphlib.geom.Point bend ) {
        this.edge = edge;
        this.point = bend;
    }

    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        EdgePointKey key = (EdgePointKey) o;

        if ( edge != null ? !edge.equals( key.edge ) : key.edge != null ) return false;
        if ( point != null ? !point.equals( key.point ) : key.point != null ) return false;

        return true;
    }

    public int hashCode() {
        int result = point != null ? point.hashCode() : 0;
        result = 31 * result + (edge != null ? edge.hashCode() : 0);
        return result;
    }

    private final graphlib.geom.Point point;
    private final graphlib.base.Edge edge;
}
