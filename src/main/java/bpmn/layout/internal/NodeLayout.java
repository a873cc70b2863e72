package bpmn.layout.internal;

/**
 * Where an item sits at a node: x and y as ratios of the node's box, the item's width and height,
 * its offset and its port assignment.
 */
public class NodeLayout {
    public double getX() {
        return x;
    }

    public void setX( double x ) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY( double y ) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth( double width ) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight( double height ) {
        this.height = height;
    }

    public void setOffset( graphlib.geom.Point offset ) {
        this.offset = offset;
    }

    public void setPortAssignment( byte portAssignment ) {
        this.portAssignment = portAssignment;
    }

    private double x;
    private double y;
    private double width;
    private double height;
    private graphlib.geom.Point offset;
    private byte portAssignment;
}
