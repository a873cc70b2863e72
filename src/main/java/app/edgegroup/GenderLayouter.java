package app.edgegroup;

/**
 * The owner that GenderLabelProvider names. No module of the project labels nodes by gender and
 * no layouter reads such labels, so nothing creates it.
 */
class GenderLayouter {
}
