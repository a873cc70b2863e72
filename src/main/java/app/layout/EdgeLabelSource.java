package app.layout;

/** An edge label model whose labels the layouter places itself; BalloonLayouter keeps such models. */
public interface EdgeLabelSource extends LabelTarget {
}
