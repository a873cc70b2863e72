package app.edgegroup;

/**
 * The owner that NodeLayoutFactory names. No layouter of the project reads per-node layouts, so
 * nothing creates it.
 */
class PortAssigningLayouter {
}
