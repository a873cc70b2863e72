package app.layout;

/** The model that places a node label around its node. */
public interface LabelCandidate {
}
