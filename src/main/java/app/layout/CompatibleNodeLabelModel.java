package app.layout;

/** A node label model that the balloon layouter can place labels with; BalloonLayouter keeps such models. */
public interface CompatibleNodeLabelModel extends LabelCandidate {
}
