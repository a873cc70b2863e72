/*
 * Builds an option sheet for orthogonal channel edge routing and, on layout, turns the chosen
 * options into a routing context that it hands to the layouter. createDefaultOptions takes its
 * defaults from whichever path finder a fresh RoutingContext holds, and ties the grid spacing and
 * cost entries to other entries through a ConditionalBinder. doLayout calls configureRouting to
 * pick and set up a pattern or shortest-path finder plus shared settings. It then puts a scope
 * edge filter on the graph, launches, and removes the filter in a finally block. The
 * filterInstalled field carries state from install to uninstall, so those calls must come in pairs
 * on the same graph.
 */
package app.edgegroup;

import app.layout.PathFinder;
import app.layout.router.PatternPathFinder;
import app.layout.router.RoutingContext;
import app.layout.router.RoutingSettings;
import app.layout.router.ShortestPathFinder;
import app.table.Graph;
import app.tableui.ConditionalBinder;
import app.tableui.OptionEntry;
import app.tableui.OptionGroup;
import app.tableui.OptionProperty;
import app.tableui.Options;

/**
 * Layout module that runs an orthogonal channel edge router with configurable
 * path finder, scope, distance and cost options.
 */
public class ChannelEdgeRouter extends AbstractEdgeRouter {

    protected static final String CHANNEL_EDGE_ROUTER_ID = "CHANNEL_EDGE_ROUTER";

    protected static final String LAYOUT_OPTIONS_GROUP = "LAYOUT_OPTIONS";
    protected static final String PATHFINDER_OPTION = "PATHFINDER";

    protected static final String ORTHOGONAL_PATTERN_FINDER_ID = "ORTHOGONAL_PATTERN_PATH_FINDER";
    protected static final String ORTHOGONAL_SHORTEST_FINDER_ID = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";

    protected static final String SCOPE_OPTION = "SCOPE";
    protected static final String SCOPE_ALL_EDGES_ID = "SCOPE_ALL_EDGES";
    protected static final String SCOPE_SELECTED_EDGES_ID = "SCOPE_SELECTED_EDGES";
    protected static final String SCOPE_SELECTED_NODES_ID = "SCOPE_AT_SELECTED_NODES";

    protected static final String MINIMUM_DISTANCE_OPTION = "MINIMUM_DISTANCE";
    protected static final String GRID_ROUTING_OPTION = "ACTIVATE_GRID_ROUTING";
    protected static final String GRID_SPACING_OPTION = "GRID_SPACING";

    protected static final String COST_GROUP = "COST";
    protected static final String BEND_COST_FACTOR_OPTION = "BEND_COST_FACTOR";
    protected static final String EDGE_CROSSING_COST_OPTION = "EDGE_CROSSING_COST";
    protected static final String NODE_CROSSING_COST_OPTION = "NODE_CROSSING_COST";

    // True if this module installed the edge filter itself
    private boolean filterInstalled;


    /**
     * Registers the module under the channel router id and starts it enabled.
     */
    public ChannelEdgeRouter() {
        super(CHANNEL_EDGE_ROUTER_ID);
        setEnabled(true);
    }


    /**
     * Builds the options from scratch on each call, filling each entry with a default read from a
     * fresh RoutingContext when its finder type is known.
     */
    protected Options createDefaultOptions() {
        Options options = new Options(getName());
        ConditionalBinder binder = new ConditionalBinder(options);

        // Default values
        // ..create some standard objects
        RoutingContext dc = new RoutingContext();

        // Fallback defaults, kept only when the fresh context's finder is neither a
        // PatternPathFinder nor a ShortestPathFinder.
        double minDistance = 10.0d;
        boolean activateGridRouting = true;
        double gridSpacing = 20;
        double bendCostFactor = 1.0d;
        double edgeCrossingCost = 5.0d;
        double nodeCrossingCost = 20.0d;

        if (dc.getPathFinder() instanceof PatternPathFinder) {
            PatternPathFinder finder = (PatternPathFinder) dc.getPathFinder();
            minDistance = finder.getMinimumDistance();
            activateGridRouting = finder.isGridRouting();
            gridSpacing = finder.getGridSpacing();

            bendCostFactor = finder.getBendCostFactor();
            edgeCrossingCost = finder.getEdgeCrossingCost();
            nodeCrossingCost = finder.getNodeCrossingCost();
        } else if (dc.getPathFinder() instanceof ShortestPathFinder) {
            ShortestPathFinder finder = (ShortestPathFinder) dc.getPathFinder();
            minDistance = finder.getMinimumDistance();
            activateGridRouting = finder.isGridRouting();
            gridSpacing = finder.getGridSpacing();

            // The shortest-path branch reads distance and grid values from the finder but sets
            // fixed cost defaults; its node crossing cost is 50, not the fallback 20.
            bendCostFactor = 1.0d;
            edgeCrossingCost = 5.0d;
            nodeCrossingCost = 50.0d;
        }

        // Decides both the preselected finder index and whether minimum distance gets a lower
        // bound.
        boolean shortestSelected = dc.getPathFinder() instanceof ShortestPathFinder;
        // path finder option
        OptionGroup layoutGroup = new OptionGroup();
        OptionEntry pathFinderOpt;
        {
            layoutGroup.setAttribute("OptionGroup.title", LAYOUT_OPTIONS_GROUP);

            // Enum index 0 is the pattern finder and 1 the shortest-path finder, so a fresh
            // ShortestPathFinder preselects index 1.
            pathFinderOpt = layoutGroup.add(options.addEnum(PATHFINDER_OPTION, new String[]{ORTHOGONAL_PATTERN_FINDER_ID,
                ORTHOGONAL_SHORTEST_FINDER_ID}, shortestSelected ? 1 : 0));

            // Index 0 makes all edges the default scope.
            layoutGroup.add(options.addEnum(SCOPE_OPTION, new String[]{SCOPE_ALL_EDGES_ID, SCOPE_SELECTED_EDGES_ID,
                SCOPE_SELECTED_NODES_ID}, 0));

            OptionEntry minDistopt = layoutGroup.add(options.addDouble(MINIMUM_DISTANCE_OPTION, minDistance));
            // The lower bound of 4 is set only when the default finder is shortest-path; with the
            // pattern finder, minimum distance has no bound here.
            if (shortestSelected) {
                minDistopt.setAttribute(OptionProperty.MIN_VALUE, Double.valueOf(4d));
            }

            OptionEntry useGridOpt = layoutGroup.add(options.addBool(GRID_ROUTING_OPTION, activateGridRouting));
            OptionEntry gridSpacingOpt = layoutGroup.add(options.addDouble(GRID_SPACING_OPTION, gridSpacing));
            // Grid spacing may not go below 2.
            gridSpacingOpt.setAttribute(OptionProperty.MIN_VALUE, Double.valueOf(2d));

            // Ties the spacing entry to the grid routing entry holding Boolean.TRUE.
            binder.bind(useGridOpt, Boolean.TRUE, gridSpacingOpt);
        }

        OptionGroup cost = new OptionGroup();
        {
            cost.setAttribute("OptionGroup.title", COST_GROUP);

            OptionEntry bendCostFactorOpt = cost.add(options.addDouble(BEND_COST_FACTOR_OPTION, bendCostFactor));

            OptionEntry edgeCrossingCostOpt = cost.add(options.addDouble(EDGE_CROSSING_COST_OPTION, edgeCrossingCost));

            OptionEntry nodeCrossingCostOpt = cost.add(options.addDouble(NODE_CROSSING_COST_OPTION, nodeCrossingCost));

            // All three cost entries are tied to the pattern finder choice. The shortest-path
            // finder reads only the edge crossing cost from them, in configureShortestPathFinder.
            binder.bind(pathFinderOpt, ORTHOGONAL_PATTERN_FINDER_ID, bendCostFactorOpt);
            binder.bind(pathFinderOpt, ORTHOGONAL_PATTERN_FINDER_ID, edgeCrossingCostOpt);
            binder.bind(pathFinderOpt, ORTHOGONAL_PATTERN_FINDER_ID, nodeCrossingCostOpt);
        }

        return options;
    }

    /**
     * Options are turned into a finder before the filter goes on. The finally block removes the
     * filter even when launchLayouter throws, so no scope filter outlives the run.
     */
    protected void doLayout() {

        RoutingContext dc = new RoutingContext();
        Options options = getOptions();
        configureRouting(dc, options);

        Graph graph = getGraph();
        installScopeFilter(graph, options);
        try {
            launchLayouter(dc);
        } finally {
            uninstallScopeFilter(graph, options);
        }
    }

    /**
     * Install the edge filter for the selected scope if the input graph has none.
     */
    protected void installScopeFilter(Graph inputGraph, Options options) {
        // True only when the graph has no provider under the filter key. A provider the caller set
        // is used as is and is never removed by uninstallScopeFilter.
        filterInstalled = inputGraph.getDataProvider(RoutingContext.EDGE_FILTER_KEY) == null;

        if (filterInstalled) {
            // Any scope other than the first two ids, including SCOPE_SELECTED_NODES_ID, falls
            // through to ScopeNodesFilter in the last branch.
            if (options.getString(SCOPE_OPTION).equals(SCOPE_ALL_EDGES_ID)) {
                // Always true, so all edges are routed
                inputGraph.addDataProvider(RoutingContext.EDGE_FILTER_KEY, new TruePredicate(this));
            } else if (options.getString(SCOPE_OPTION).equals(SCOPE_SELECTED_EDGES_ID)) {
                // Call the dedicated filter class
                inputGraph.addDataProvider(RoutingContext.EDGE_FILTER_KEY, new EdgeGraphFilter(this, inputGraph));
            } else {
                // Call the dedicated filter class
                inputGraph.addDataProvider(RoutingContext.EDGE_FILTER_KEY, new ScopeNodesFilter(this, inputGraph));
            }
        }
    }

    /**
     * Uninstall the filter if this module installed it.
     */
    protected void uninstallScopeFilter(Graph inputGraph, Options options) {
        if (filterInstalled) {
            // Clearing the flag first makes a second call a no-op, so the graph's provider is
            // removed at most once per install.
            filterInstalled = false;
            inputGraph.removeDataProvider(RoutingContext.EDGE_FILTER_KEY);
        }
    }

    /**
     * Configure the dc based on the layout options provided.
     */
    protected void configureRouting(RoutingContext dc, Options options) {
        // Choose and configure the path finder
        PathFinder pathFinder;
        // Any value other than the pattern id selects the shortest-path finder.
        if (options.getString(PATHFINDER_OPTION).equals(ORTHOGONAL_PATTERN_FINDER_ID)) {
            PatternPathFinder finder = new PatternPathFinder();
            configurePatternPathFinder(finder, options);
            pathFinder = finder;
        } else {
            ShortestPathFinder finder = new ShortestPathFinder();
            configureShortestPathFinder(finder, options);
            pathFinder = finder;
        }

        dc.setPathFinder(pathFinder);

        // The settings carry the same distance and grid values that are also passed to the finder,
        // kept as doubles here.
        RoutingSettings settings = new RoutingSettings();
        // The settings and both finders use the same key under which installScopeFilter puts the
        // filter.
        settings.setEdgeFilterKey(RoutingContext.EDGE_FILTER_KEY);

        settings.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_OPTION));
        settings.setGridRouting(options.getBool(GRID_ROUTING_OPTION));
        settings.setGridSpacing(options.getDouble(GRID_SPACING_OPTION));

        // Add settings to routing definition
        dc.setSettings(settings);
    }

    /**
     * Configure a ShortestPathFinder based on the options.
     */
    private void configureShortestPathFinder(ShortestPathFinder finder, Options options) {
		finder.setEdgeFilterKey(RoutingContext.EDGE_FILTER_KEY);

        // The casts truncate: a minimum distance of 10.7 becomes 10, and a grid spacing of 2.5
        // becomes 2, while the pattern finder gets the exact doubles.
        finder.setMinimumDistance((int) options.getDouble(MINIMUM_DISTANCE_OPTION));
        finder.setGridRouting(options.getBool(GRID_ROUTING_OPTION));
        finder.setGridSpacing((int) options.getDouble(GRID_SPACING_OPTION));

        // Only the edge crossing cost is passed on to this finder
        finder.setEdgeCrossingCost(options.getDouble(EDGE_CROSSING_COST_OPTION));
    }

    /**
     * Configure a PatternPathFinder based on the options.
     */
    private void configurePatternPathFinder(PatternPathFinder finder, Options options) {
		finder.setEdgeFilterKey(RoutingContext.EDGE_FILTER_KEY);

        finder.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_OPTION));
        finder.setGridRouting(options.getBool(GRID_ROUTING_OPTION));
        finder.setGridSpacing(options.getDouble(GRID_SPACING_OPTION));

        finder.setBendCostFactor(options.getDouble(BEND_COST_FACTOR_OPTION));
        finder.setEdgeCrossingCost(options.getDouble(EDGE_CROSSING_COST_OPTION));
        finder.setNodeCrossingCost(options.getDouble(NODE_CROSSING_COST_OPTION));
        // The minimum cost is fixed at 0.0 and has no entry on the option sheet.
        finder.setMinimumCost(0.0);
    }
}
