package app.edgegroup;

import app.layout.EdgeBundleDescriptor;
import app.layout.EdgeBundleOptions;
import app.layout.radial.RadialOptions;
import app.tableui.ConditionalBinder;
import app.tableui.DependencyRule;
import app.tableui.EnumOption;
import app.tableui.OptionEntry;
import app.tableui.Options;

/**
 * An adapter that runs the radial layout with settings taken from the
 * table-based options.
 */
public class RadialLayout extends AbstractEdgeRouter {
    
    /** The key to the option group with the parameters for this layout. */
    protected static final String RADIAL_KEY = "RADIAL";
    
    /** The key to the option group with the general parameters of the algorithm. */
    protected static final String GENERAL_KEY = "GENERAL";
    
    /** The key to the option defining the center strategy. */
    protected static final String CENTER_STRATEGY_KEY = "CENTER_STRATEGY";
    
    protected static final String CENTER_DIRECTED_KEY = "CENTER_DIRECTED";
    protected static final String CENTER_CENTRAL_KEY = "CENTER_CENTRAL";
    protected static final String CENTER_WEIGHTED_CENTRAL_KEY = "CENTER_WEIGHTED_CENTRAL";
    protected static final String CENTER_SELECTED_KEY = "CENTER_SELECTED";
    
    
    /** The key to the option defining the layering strategy. */
    protected static final String LAYERING_STRATEGY_KEY = "LAYERING_STRATEGY";
    
    protected static final String LAYERING_BFS_KEY = "LAYERING_BFS";
    protected static final String LAYERING_HIERARCHICAL_KEY = "LAYERING_HIERARCHICAL";
    
    /** The key to the option defining the minimal distance between to radial layers. */
    protected static final String MINIMAL_LAYER_DISTANCE_KEY = "MINIMAL_LAYER_DISTANCE";
    
    /** The key to the option defining the minimal distance between to nodes of the same layer. */
    protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";

    /** The key to the option defining the maximal angular range for a child sector. */
    protected static final String MAXIMAL_CHILD_SECTOR_SIZE_KEY = "MAXIMAL_CHILD_SECTOR_SIZE";
    
    /** The key to the option defining the edge routing strategy. */
    protected static final String EDGE_ROUTING_STRATEGY_KEY = "EDGE_ROUTING_STRATEGY";
    
    protected static final String EDGE_POLYLINE_KEY = "EDGE_POLYLINE";
    protected static final String EDGE_ARC_KEY = "EDGE_ARC";
    protected static final String EDGE_BUNDLES_KEY = "EDGE_BUNDLES";

    /** The key to the option defining the edge smoothness. */
    protected static final String EDGE_SMOOTHNESS_KEY = "EDGE_SMOOTHNESS";
    
    /** The key to the option defining whether the node labels should be considered or not. */
    protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";

    
    
    /** The key to the option defining the edge bundling strength. */
    protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";
    
    
    
    /** Creates a new instance of RadialLayout */
    public RadialLayout() {
        super(RADIAL_KEY);
    }


    /**
     * Creates the options that control this layout's behavior. 
     * @see #doLayout()
     */
    protected Options createDefaultOptions() {
        Options root = new Options(getName());
        ConditionalBinder binder = new ConditionalBinder(root);
        RadialOptions settings = new RadialOptions();

        root.addSection(GENERAL_KEY);
        
        // The array order must match the codes set in applyOptions (directed 0, central 1,
        // weighted central 2, selected 3), because the settings' code is used directly as the
        // default index.
        root.addEnum(CENTER_STRATEGY_KEY, new String[] {CENTER_DIRECTED_KEY, CENTER_CENTRAL_KEY, CENTER_WEIGHTED_CENTRAL_KEY, CENTER_SELECTED_KEY},
                settings.getCenterStrategy());
        
        // Layering code 4 maps to BFS (index 0) and anything else to hierarchical (index 1). This
        // mirrors applyOptions, which writes 4 and 1 back.
        root.addEnum(LAYERING_STRATEGY_KEY, new String[] {LAYERING_BFS_KEY, LAYERING_HIERARCHICAL_KEY},
                settings.getLayeringStrategy() == 4 ? 0 : 1);
        
        // Fractional defaults are truncated by the int cast. The bounds are the slider ranges:
        // layer distance 1 to 1000, node distance 0 to 300, sector size 15 to 360.
        root.addInt(MINIMAL_LAYER_DISTANCE_KEY, (int)settings.getMinimalLayerDistance(), 1, 1000);
        root.addInt(MINIMAL_NODE_DISTANCE_KEY, (int)settings.getMinimalNodeDistance(), 0, 300);
        root.addInt(MAXIMAL_CHILD_SECTOR_SIZE_KEY, (int)settings.getMaximalChildSectorSize(), 15, 360);
        
        // Routing code 1 selects polyline and any other code selects arc. Bundles is never the
        // default.
        EnumOption routingOption = root.addEnum(EDGE_ROUTING_STRATEGY_KEY, new String[] {EDGE_POLYLINE_KEY, EDGE_ARC_KEY, EDGE_BUNDLES_KEY},
                settings.getEdgeRoutingStrategy() == 1 ? 0 : 1);


        
        // Inverse of the mapping in applyOptions, stored = 1 + (10 - slider) * 4. Slider 10 gives
        // 1, slider 1 gives 37. Back: (41 - 37) / 4 = 1 and (41 - 1) / 4 = 10. Math.min caps the
        // slider at 10 for stored values below 1.
        OptionEntry edgeSmoothnesOption = root.addInt(EDGE_SMOOTHNESS_KEY, (int)Math.min(10.0, (41.0 - settings.getEdgeSmoothness()) / 4.0), 1, 10);
        // Smoothness is enabled only for arc routing.
        DependencyRule active = binder.ruleFor(routingOption, EDGE_ARC_KEY);
        binder.bind(active, edgeSmoothnesOption);
        
        // The default strength 0.99 is fixed here and not read from the settings. The option is
        // enabled only for bundle routing.
        OptionEntry edgeBundlesStrength = root.addDouble(EDGE_BUNDLING_STRENGTH_KEY, 0.99, 0.0, 1.0);
        active = binder.ruleFor(routingOption, EDGE_BUNDLES_KEY);
        binder.bind(active, edgeBundlesStrength);
        
        root.addBool(CONSIDER_NODE_LABELS_KEY, settings.isConsiderNodeLabels());
        
        return root;
    }


    /**
     * Runs the radial layout with the current options.
     */
    protected void doLayout() {
        // A fresh settings object is used on every run, so values not set in applyOptions keep
        // their defaults and nothing carries over from an earlier run.
        RadialOptions options = new RadialOptions();
        applyOptions(options, getOptions());
        launchLayouter(options);
    }
    
    
    /** 
     * Transfers the values of the given options to the radial layout settings.
     */
    protected void applyOptions(RadialOptions radialOptions, Options opts) {
        
        radialOptions.setMinimalNodeDistance(opts.getInt(MINIMAL_NODE_DISTANCE_KEY));
        
        // setup route strategy
        if (opts.getString(EDGE_ROUTING_STRATEGY_KEY).equals(EDGE_POLYLINE_KEY))
            radialOptions.setEdgeRoutingStrategy((byte) 1);
        else if (opts.getString(EDGE_ROUTING_STRATEGY_KEY).equals(EDGE_ARC_KEY))
            radialOptions.setEdgeRoutingStrategy((byte) 5);
        else if (opts.getString(EDGE_ROUTING_STRATEGY_KEY).equals(EDGE_BUNDLES_KEY)) {
            // This branch leaves the routing strategy at the value the given settings already
            // hold. Bundling is switched on through the descriptor, with the chosen strength.
            EdgeBundleDescriptor edgeBundleDescriptor = radialOptions.getEdgeBundles();
            EdgeBundleOptions bundleOptions = new EdgeBundleOptions();
            bundleOptions.setEnabled(true);
            edgeBundleDescriptor.setOptions(bundleOptions);
            edgeBundleDescriptor.setStrength(opts.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
        }
        //invert the slider
        radialOptions.setEdgeSmoothness( 1 + (10 - opts.getInt(EDGE_SMOOTHNESS_KEY)) * 4);
        
        // Smoothness is written just above regardless of the routing choice, although the option
        // is active only for arc routing.
        radialOptions.setMinimalLayerDistance(opts.getInt(MINIMAL_LAYER_DISTANCE_KEY));
        radialOptions.setMaximalChildSectorSize(opts.getInt(MAXIMAL_CHILD_SECTOR_SIZE_KEY));
        
        // setup center strategy
        if (opts.getString(CENTER_STRATEGY_KEY).equals(CENTER_CENTRAL_KEY))
            radialOptions.setCenterStrategy((byte) 1);
        else if (opts.getString(CENTER_STRATEGY_KEY).equals(CENTER_WEIGHTED_CENTRAL_KEY))
            radialOptions.setCenterStrategy((byte) 2);
        else if (opts.getString(CENTER_STRATEGY_KEY).equals(CENTER_SELECTED_KEY))
            radialOptions.setCenterStrategy((byte) 3);
        else
            radialOptions.setCenterStrategy((byte) 0);
        
        // setup layering strategy
        if (opts.getString(LAYERING_STRATEGY_KEY).equals(LAYERING_HIERARCHICAL_KEY))
            radialOptions.setLayeringStrategy((byte) 1);
        else
            radialOptions.setLayeringStrategy((byte) 4);
        
        radialOptions.setConsiderNodeLabels((opts.getBool(CONSIDER_NODE_LABELS_KEY)));
    }
}
