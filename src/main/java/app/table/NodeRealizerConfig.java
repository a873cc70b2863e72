/*
 * Bundles a setup name with one slot per realizer part, each null until code in the package
 * assigns it. Node reads nodePainter when it paints and skips painting when that slot is null.
 */
package app.table;

import app.table.ext.RealizerSubtype;

/**
 * A named setup of realizer parts; a part not given is null.
 */
final class NodeRealizerConfig {
  /**
   * Fixed at construction; every other slot stays mutable.
   */
  final String name;
  NodeRealizer nodeRealizer;
  EdgeRealizer edgeRealizer;
  LabelRealizer labelRealizer;
  PortRealizer portRealizer;
  ArrowRealizer arrowRealizer;
  ShapeRealizer shapeRealizer;
  NodeStyle nodeStyle;
  NodeLabelModel nodeLabelModel;
  NodeDecorator nodeDecorator;
  NodePainter nodePainter;
  NodeFactory nodeFactory;
  RealizerSubtype realizerSubtype;
  NodeHandler nodeHandler;
  Realizer realizer;
  NodeConnector nodeConnector;
  GroupRealizer groupRealizer;
  ImageRealizer imageRealizer;

  NodeRealizerConfig(String name) {
    this.name = name;
  }
}
