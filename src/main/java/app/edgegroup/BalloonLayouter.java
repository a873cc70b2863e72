/*
 * Turns a set of user options into settings for a balloon tree layout and then starts that layout.
 * createDefaultOptions builds the option sheet, and applyOptions, applyLabeling and doLayout read
 * it back by the same key strings, so renaming a key means changing both sides. doLayout reads the
 * options into a fresh BalloonSettings first, then swaps label models on the graph, then launches
 * the layout. The static LayoutAlgorithm.debugMode flag alters several choices: it forces root
 * policy 2, turns off integrated edge labeling and stops each label loop after its first element.
 */
package app.edgegroup;

import app.tableui.Options;
import app.tableui.ConditionalBinder;
import app.tableui.EnumOption;
import app.tableui.OptionEntry;
import app.table.Graph;
import app.table.EdgeLabelCell;
import app.table.NodeLabelCell;
import app.table.NodeLabelModel;
import app.table.NodeLabelList;
import app.table.EdgeLabelList;
import app.table.EdgeLabelModel;
import graphlib.base.EdgeCursor;
import graphlib.base.NodeCursor;
import app.layout.BalloonLayoutCore;
import app.layout.EdgeBundleOptions;
import app.layout.LabelTarget;
import app.layout.EdgeLabelSource;
import app.layout.router.LayoutContext;
import app.layout.tree.BalloonSettings;
import app.layout.tree.EdgeRoutingSettings;
import app.layout.router.polyline.OrthogonalEdgeRouterBuilder;
import app.layout.EdgeBundleDescriptor;
import app.layout.LabelCandidate;
import app.layout.CompatibleNodeLabelModel;

/**
 * This class is a wrapper for the balloon layout algorithm. 
 */
public class BalloonLayouter extends AbstractEdgeRouter {

    /**
     * Passed to the superclass as the algorithm name, which createDefaultOptions then uses as the
     * name of the Options object.
     */
    protected static final String ALGORITHM_ID = "BALLOON";

    // general
    protected static final String GENERAL_KEY = "GENERAL";
    /**
     * applyOptions compares these values as strings, so their position in the enum matters only
     * for the default index.
     */
    protected static final String ROOT_NODE_POLICY_KEY = "ROOT_NODE_POLICY";
    protected static final String DIRECTED_ROOT_VALUE = "DIRECTED_ROOT";
    protected static final String CENTER_ROOT_VALUE = "CENTER_ROOT";
    protected static final String WEIGHTED_CENTER_ROOT_VALUE = "WEIGHTED_CENTER_ROOT";


    /**
     * Only one of these four values can be selected at a time, so exactly one routing branch in
     * applyOptions takes effect.
     */
    protected static final String ROUTING_STYLE_KEY = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
    protected static final String ROUTE_ORGANIC_VALUE = "ROUTE_ORGANIC";
    protected static final String ROUTE_ORTHOGONAL_VALUE = "ROUTE_ORTHOGONAL";
    protected static final String ROUTE_STRAIGHTLINE_VALUE = "ROUTE_STRAIGHTLINE";
    protected static final String ROUTE_BUNDLED_VALUE = "ROUTE_BUNDLED";


    protected static final String ACT_ON_SELECTION_ONLY_KEY = "ACT_ON_SELECTION_ONLY";
    protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";
    protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";
    protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";
    protected static final String COMPACTNESS_FACTOR_KEY = "COMPACTNESS_FACTOR";
    protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";
    protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";
    protected static final String PLACE_CHILDREN_INTERLEAVED_KEY = "PLACE_CHILDREN_INTERLEAVED";
    protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";

    protected static final String EDGE_BUNDLING_STRENGTH_KEY =  "EDGE_BUNDLING_STRENGTH";

    protected static final String LABELING_KEY = "LABELING";
    protected static final String NODE_LABELING_STYLE_KEY = "NODE_LABELING_STYLE";
    protected static final String NODE_LABELING_STYLE_NONE_VALUE = "NODE_LABELING_STYLE_NONE";
    protected static final String NODE_LABELING_STYLE_HORIZONTAL_VALUE = "NODE_LABELING_STYLE_HORIZONTAL";
    protected static final String NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
    protected static final String NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION_VALUE = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
    protected static final String INTEGRATED_EDGE_LABELING_KEY = "INTEGRATED_EDGE_LABELING";



    /**
     * Creates a balloon layout algorithm.
     */
    public BalloonLayouter() {
        super(ALGORITHM_ID);

        setEnabled(true);
    }

    protected Options createDefaultOptions() {
        Options opts = new Options(getName());
        final BalloonSettings defaults = new BalloonSettings();

        {
            opts.addSection(GENERAL_KEY);
            // Default index 0 selects DIRECTED_ROOT_VALUE.
            opts.addEnum(ROOT_NODE_POLICY_KEY, new String[]{DIRECTED_ROOT_VALUE, CENTER_ROOT_VALUE, WEIGHTED_CENTER_ROOT_VALUE}, 0);
            EnumOption routeStyle = opts.addEnum(ROUTING_STYLE_KEY,
                    new String[]{ROUTE_ORGANIC_VALUE, ROUTE_ORTHOGONAL_VALUE, ROUTE_STRAIGHTLINE_VALUE, ROUTE_BUNDLED_VALUE}, 0);
            // Ranges from 0 to 1.0 with a default of 0.99. applyOptions reads it only in the
            // bundled branch.
            OptionEntry bundlingStrength = opts.addDouble(EDGE_BUNDLING_STRENGTH_KEY, 0.99, 0, 1.0);

            // the bundling strength only applies to bundled routing
            ConditionalBinder cb = new ConditionalBinder(opts);
            cb.bind(cb.ruleFor(routeStyle, ROUTE_BUNDLED_VALUE), bundlingStrength);

            opts.addBool(ACT_ON_SELECTION_ONLY_KEY, false);

            // The defaults come from a BalloonSettings left untouched, so the sheet starts at the
            // values the layout would use anyway. The child wedge is capped at 359 while the root
            // wedge allows 360.
            opts.addInt(PREFERRED_CHILD_WEDGE_KEY, defaults.getPreferredChildWedge(), 1, 359);
            opts.addInt(PREFERRED_ROOT_WEDGE_KEY, defaults.getPreferredRootWedge(), 1, 360);
            opts.addInt(MINIMAL_EDGE_LENGTH_KEY, defaults.getMinimalEdgeLength(), 10, 400);
            opts.addDouble(COMPACTNESS_FACTOR_KEY, defaults.getCompactnessFactor(), 0.1, 0.9);
            opts.addBool(ALLOW_OVERLAPS_KEY, defaults.isAllowOverlaps());
            opts.addBool(FROM_SKETCH_KEY, defaults.isFromSketch());
            // Checked only when the default child ordering policy is 1. applyOptions maps it back
            // the same way: checked gives 1, unchecked gives 0.
            opts.addBool(PLACE_CHILDREN_INTERLEAVED_KEY, defaults.getChildOrderingPolicy() == 1);
            opts.addBool(STRAIGHTEN_CHAINS_KEY, defaults.isStraightenChains());
        }

        // labeling
        {
            // The node labeling enum below defaults to index 3, which is
            // CONSIDER_CURRENT_POSITION.
            opts.addSection(LABELING_KEY);
            opts.addBool(INTEGRATED_EDGE_LABELING_KEY, true);

            // node labeling
            opts.addEnum(NODE_LABELING_STYLE_KEY, new String []{
                NODE_LABELING_STYLE_NONE_VALUE,
                NODE_LABELING_STYLE_HORIZONTAL_VALUE,
                NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE,
                NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION_VALUE}, 3);
        }


        return opts;
    }

    protected void doLayout() {
        // Each run builds new settings from the current option values, so nothing carries over
        // from an earlier run.
        BalloonSettings balloonSettings = new BalloonSettings();
        Options opt = getOptions();
        applyOptions(balloonSettings, opt);

        final Graph graph = getGraph();

        // label replacement
        applyLabeling(graph, opt);

        // The label models have already been swapped at this point, so the layout sees the
        // replaced models.
        launchLayouter(balloonSettings);
    }

    /**
     * Node labels are replaced only for the raylike style. The horizontal style still turns on
     * integrated node labeling in applyOptions, but it keeps the existing label models.
     */
    private void applyLabeling(Graph graph, Options opt) {
        if (opt.getBool(INTEGRATED_EDGE_LABELING_KEY)) {
            replaceEdgeLabels(graph);
        }
        if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(opt.getString(NODE_LABELING_STYLE_KEY))) {
            replaceNodeLabels(graph);
        }
    }

    /**
     * The settings are not reset first: any setter that is skipped keeps whatever value the passed
     * object already holds.
     */
    protected void applyOptions(BalloonSettings balloonSettings, Options opt) {
        // general
        balloonSettings.getLayoutCore().setMode(BalloonLayoutCore.COMPONENTS_SIDE_BY_SIDE);

        // DIRECTED maps to policy 0 and CENTER maps to policy 1; any other value maps to 2. If
        // getString returns null, equals throws NullPointerException here.
        if (opt.getString(ROOT_NODE_POLICY_KEY).equals(DIRECTED_ROOT_VALUE)) {
            balloonSettings.setRootNodePolicy((byte)0);
            // With debugMode set, the policy of 0 chosen just above is replaced by 2, so this
            // choice behaves like the weighted-center branch. The CENTER branch below does the
            // same.
            if (LayoutAlgorithm.debugMode) {
                balloonSettings.setRootNodePolicy((byte)2);
            }
        } else if (opt.getString(ROOT_NODE_POLICY_KEY).equals(CENTER_ROOT_VALUE)) {
            balloonSettings.setRootNodePolicy((byte)1);
            if (LayoutAlgorithm.debugMode) {
                balloonSettings.setRootNodePolicy((byte)2);
            }
        } else {
            balloonSettings.setRootNodePolicy((byte)2);
        }

        balloonSettings.setPreferredChildWedge(opt.getInt(PREFERRED_CHILD_WEDGE_KEY));
        balloonSettings.setPreferredRootWedge(opt.getInt(PREFERRED_ROOT_WEDGE_KEY));
        balloonSettings.setMinimalEdgeLength(opt.getInt(MINIMAL_EDGE_LENGTH_KEY));
        balloonSettings.setCompactnessFactor(opt.getDouble(COMPACTNESS_FACTOR_KEY));
        balloonSettings.setAllowOverlaps(opt.getBool(ALLOW_OVERLAPS_KEY));
        balloonSettings.setFromSketch(opt.getBool(FROM_SKETCH_KEY));


        if (opt.getBool(INTEGRATED_EDGE_LABELING_KEY)) {
            balloonSettings.setIntegratedEdgeLabeling(true);
            // With debugMode set, integrated edge labeling stays off even when the option is
            // checked.
            if (LayoutAlgorithm.debugMode) {
                balloonSettings.setIntegratedEdgeLabeling(false);
            }
        } else {
            balloonSettings.setIntegratedEdgeLabeling(false);
        }
        



        balloonSettings.setStraightenChains(opt.getBool(STRAIGHTEN_CHAINS_KEY));
        balloonSettings.setChildOrderingPolicy(opt.getBool(PLACE_CHILDREN_INTERLEAVED_KEY) ? (byte)1
                :(byte)0);
        // These two settings are cleared before the labeling block, so the NONE style leaves both
        // off. For example, HORIZONTAL gives integrated node labeling with policy 2, RAYLIKE gives
        // it with policy 1, and CONSIDER_CURRENT_POSITION only sets considerNodeLabels.
        balloonSettings.setIntegratedNodeLabeling(false);
        balloonSettings.setConsiderNodeLabels(false);

        // labeling
        {
            final String nodeLabelingStyle = opt.getString(NODE_LABELING_STYLE_KEY);
            if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_VALUE.equals(nodeLabelingStyle)) {
                balloonSettings.setIntegratedNodeLabeling(true);
                balloonSettings.setNodeLabelingPolicy((byte)1);
            }
            if (NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION_VALUE.equals(nodeLabelingStyle)) {
                balloonSettings.setConsiderNodeLabels(true);
            }
            if (NODE_LABELING_STYLE_HORIZONTAL_VALUE.equals(nodeLabelingStyle)) {
                balloonSettings.setIntegratedNodeLabeling(true);
                balloonSettings.setNodeLabelingPolicy((byte)2);
            }
        }
        balloonSettings.setActOnSelectionOnly(opt.getBool(ACT_ON_SELECTION_ONLY_KEY));

        // The routing settings are attached to the balloon settings before a router is chosen. The
        // branches below then change this same object.
        final EdgeRoutingSettings routingSettings = new EdgeRoutingSettings();
        balloonSettings.setEdgeRoutingSettings(routingSettings);

        if (ROUTE_ORGANIC_VALUE.equals(opt.getString(ROUTING_STYLE_KEY))) {
            routingSettings.setRouter(new LayoutContext());
            // The selection key tells the routing settings which edges the organic router should
            // handle.
            routingSettings.setSelectionKey(LayoutContext.ROUTE_EDGE_KEY);
        }
        if (ROUTE_ORTHOGONAL_VALUE.equals(opt.getString(ROUTING_STYLE_KEY))) {
            // The builder routes only selected edges with scope 2. Its own selection key is copied
            // into the routing settings so that both refer to the same edge marking.
            OrthogonalEdgeRouterBuilder erb = new OrthogonalEdgeRouterBuilder();
            erb.setRouteSelectedOnly(true);
            erb.setScope((byte)2);
            routingSettings.setSelectionKey(erb.getSelectionKey());
            routingSettings.setRouter(erb);
        }
        if (ROUTE_STRAIGHTLINE_VALUE.equals(opt.getString(ROUTING_STYLE_KEY))) {
            routingSettings.setRouter(routingSettings.getDefaultRouter());
        }

        if (ROUTE_BUNDLED_VALUE.equals(opt.getString(ROUTING_STYLE_KEY))) {
            // The bundled style sets bundling options and the strength on the descriptor held by
            // the routing settings, but the edges themselves still go through the default router.
            final EdgeBundleDescriptor bundleDescriptor = routingSettings.getBundleDescriptor();
            EdgeBundleOptions bo = new EdgeBundleOptions();
            bo.setBundled(true);
            bundleDescriptor.setBundleOptions(bo);
            bundleDescriptor.setBundlingStrength(opt.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
            routingSettings.setRouter(routingSettings.getDefaultRouter());
        }

    }

    /**
     * Gives every edge label whose model fails isEdgeLabelTarget a new EdgeLabelModel with that
     * model's default parameter. Labels that already have a matching model keep both their model
     * and their parameter.
     */
    private void replaceEdgeLabels(Graph graph) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ) {
            NodeLabelList ell = graph.getEdgeLabels(ec.edge());

            for (int li = 0; li < ell.size(); li++) {
                EdgeLabelCell elc = ell.get(li);
                if (!isEdgeLabelTarget(elc.getModel())) {
                    EdgeLabelModel elm = new EdgeLabelModel();
                    elc.setModel(elm, elm.createDefaultParameter());
                }
            }

            // The cursor advances before the debug check, so in debug mode only the first edge is
            // processed.
            ec.next();
            if (LayoutAlgorithm.debugMode) {
                break;
            }
        }
    }

    /**
     * A null model fails both instanceof tests, so a label without a model also gets a new
     * EdgeLabelModel.
     */
    private static boolean isEdgeLabelTarget(LabelTarget labelTarget) {
        return labelTarget instanceof EdgeLabelSource || labelTarget instanceof EdgeLabelModel;
    }

    /**
     * Works like replaceEdgeLabels for node labels: a label whose model fails isNodeLabelTarget
     * gets a NodeLabelModel with its default parameter.
     */
    private void replaceNodeLabels(Graph graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); ) {
            EdgeLabelList nll = graph.getNodeLabels(nc.node());

            for (int li = 0; li < nll.size(); li++) {
                NodeLabelCell nlc = nll.get(li);
                if (!isNodeLabelTarget(nlc.getModel())) {
                    NodeLabelModel nlm = new NodeLabelModel();
                    nlc.setModel(nlm, nlm.createDefaultParameter());
                }
            }

            nc.next();
            if (LayoutAlgorithm.debugMode) {
                break;
            }
        }
    }

    /**
     * A null candidate returns false, so that label is replaced as well.
     */
    private static boolean isNodeLabelTarget(LabelCandidate labelCandidate) {
        return labelCandidate instanceof CompatibleNodeLabelModel || labelCandidate instanceof NodeLabelModel;
    }
}
