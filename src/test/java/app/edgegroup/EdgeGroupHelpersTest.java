/*
 * Tests small helper classes from the edge group package on one two-node graph with the edge a-b.
 * Each test builds a helper directly, gives it the layouter it belongs to where needed, and checks
 * its lookup for a few keys. Some check that filters reject keys of the wrong graph or type.
 * Others check what selected-id filters read through descriptors, how a gender label is chosen
 * from the fill colour, hidden-edge lookup through refs, node-layout copies, and the values that
 * the split and uniform steps assign.
 */
package app.edgegroup;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.EdgeRef;
import app.layout.meta.Descriptor;
import app.layout.rules.LayoutOptions;
import app.layout.rules.PairRule;
import app.layout.rules.UniformPort;
import app.table.Graph;
import app.tableui.Options;
import bpmn.layout.internal.NodeLayout;
import graphlib.base.DataMap;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.util.SyncMapFactory;
import java.awt.Color;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The rules of the helpers whose owner the first commit lacks. */
class EdgeGroupHelpersTest {
  final Graph g = new Graph();
  final Node a = g.createNode(), b = g.createNode();
  final Edge ab = g.createEdge(a, b);

  @Test
  void scopeFiltersAcceptOnlyEdgesOfTheirGraph() {
    Graph other = new Graph();
    Edge foreign = other.createEdge(other.createNode(), other.createNode());
    EdgeVisibleFilter visible = new EdgeVisibleFilter(new EdgeGroupRouter(), g);
    EdgeEndpointFilter ends = new EdgeEndpointFilter(new EdgeGroupRouter(), g);
    assertTrue(visible.getBool(ab) && ends.getBool(ab));
    // An edge of another graph must be rejected even though it is an edge, and a node is no edge
    // at all.
    assertFalse(visible.getBool(foreign) || ends.getBool(foreign));
    assertFalse(visible.getBool(a) || ends.getBool(a));
  }

  @Test
  void selectedIdFiltersAcceptKeysWhoseDescriptorIdIsSelected() {
    DataMap descriptors = SyncMapFactory.createDataMap();
    // Each descriptor is a lambda whose id is the given string, so only a has the selected id "x".
    descriptors.set(a, (Descriptor) () -> "x");
    descriptors.set(b, (Descriptor) () -> "y");
    assertTrue(new SelectedIdFilter(null, Set.of("x"), descriptors).getBool(a));
    assertFalse(new SelectedIdPredicate(null, Set.of("x"), descriptors).getBool(b));
  }

  @Test
  void genderLabelFollowsTheFillColour() {
    Options options = new Options("GENDER");
    options.addText("MALE_COLOR", "#0000ff");
    options.addText("FEMALE_COLOR", "#ff0000");
    // Red equals the FEMALE_COLOR value #ff0000; b keeps its default fill, which matches neither
    // colour, so its label is null.
    g.getNodeStyle(a).setFillColor(Color.RED);
    GenderLabelProvider labels = new GenderLabelProvider(new GenderLayouter(), g, options);
    assertEquals("FEMALE", labels.get(a));
    assertNull(labels.get(b));
  }

  @Test
  void hiddenEdgeIsLookedUpThroughItsRef() {
    DataMap hidden = SyncMapFactory.createDataMap();
    hidden.set(ab, true);
    HiddenEdgeFilter filter = new HiddenEdgeFilter(new HiddenEdgeLayouter(), g, hidden);
    // The hidden map is keyed by the edge, yet the filter answers for a source-target ref, so the
    // order counts, and the edge object itself is not found.
    assertTrue(filter.getBool(new EdgeRef(a, b)));
    assertFalse(filter.getBool(new EdgeRef(b, a)));
    assertFalse(filter.getBool(ab));
  }

  @Test
  void nodeLayoutFactoryGivesEachNodeItsOwnLayout() {
    NodeLayout template = new NodeLayout();
    template.setX(0.75);
    template.setWidth(10);
    template.setHeight(20);
    g.setNodeSize(a, 30, 40);
    NodeLayoutFactory factory = new NodeLayoutFactory(new PortAssigningLayouter(), template, g, (byte) 2);
    NodeLayout layout = (NodeLayout) factory.get(a);
    assertNotSame(template, layout);
    // The copy takes its width and height from the template, 10 by 20, and not from the node's 30
    // by 40.
    assertEquals(10, layout.getWidth());
    assertEquals(20, layout.getHeight());
  }

  @Test
  void splitSendsTheFirstHalfOfTheChildrenToTheTop() {
    Node[] kids = new Node[4];
    for (int i = 0; i < kids.length; i++) {
      kids[i] = g.createNode();
      g.createEdge(a, kids[i]);
    }
    SplitEdgeLayout step = new SplitEdgeLayout();
    step.graph = g;
    step.execute();
    assertTrue(step.values.get(a) instanceof PairRule);
    // a has five children, b first: b and kids[0] on top, kids[1..3] below
    assertSame(step.values.get(b), step.values.get(kids[0]));
    assertNotSame(step.values.get(kids[0]), step.values.get(kids[1]));
    assertSame(step.values.get(kids[1]), step.values.get(kids[3]));
  }

  @Test
  void uniformStepPutsOnePortOnTheRootOnly() {
    // In the graph a-b, only a is a root, so only a gets a port and a label key.
    UniformLayoutStep step = new UniformLayoutStep();
    step.graph = g;
    step.execute();
    assertTrue(step.values.get(a) instanceof UniformPort);
    assertEquals(LayoutOptions.KEY, new LabelValueLookup(step).get(a));
    assertNull(new LabelValueLookup(step).get(b));
  }
}
