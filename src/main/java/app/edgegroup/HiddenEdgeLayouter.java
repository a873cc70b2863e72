package app.edgegroup;

/**
 * The owner that HiddenEdgeFilter names. No module of the project keeps a map of hidden edges, so
 * nothing creates it.
 */
class HiddenEdgeLayouter {
}
