/*
 * Configures and runs an orthogonal edge router from user options, as a layout module.
 * createDefaultOptions builds the option set with defaults read from a fresh
 * OrthogonalEdgeRouterBuilder. doLayout creates another builder, has configure turn each option
 * string or number into scope, cost, spacing, grid and polyline settings, then runs the router.
 * Around that run, installScopeFilters adds a selection data provider to the graph when the chosen
 * scope needs one and none is present, and removeScopeFilters takes it off again. The two flag
 * fields carry that decision between the calls, so the calls must run as a pair with the same
 * options.
 */
package app.edgegroup;

import app.layout.PropertyKeys;
import app.layout.router.polyline.CostWeights;
import app.layout.router.polyline.GridSettings;
import app.layout.router.polyline.OrthogonalEdgeRouterBuilder;
import app.layout.router.polyline.SpacingSettings;
import app.table.GraphEventSource;
import app.tableui.ConditionalBinder;
import app.tableui.OptionEntry;
import app.tableui.OptionGroup;
import app.tableui.Options;

/**
 * Layout module that configures the polyline edge router from its options and runs it.
 */
public class PolylineEdgeRouter extends AbstractEdgeRouter
{
  /**
   * Identifier handed to the superclass constructor to name this module.
   */
  private static final String ALGORITHM_ID = "POLYLINE_EDGE_ROUTER";

  /**
   * Section and option names; configure looks options up by these same strings, so
   * createDefaultOptions and configure must use the same constant for each option.
   */
  protected static final String LAYOUT_KEY = "LAYOUT";
  
  /**
   * The three scope values are listed in this order in the scope enum, so index 0 is all edges and
   * index 1 is selected edges.
   */
  protected static final String SCOPE_KEY = "SCOPE";
  protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";
  protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";
  protected static final String SCOPE_EDGES_AT_SELECTED_NODES_VALUE = 
                                  "SCOPE_EDGES_AT_SELECTED_NODES";
  
  /**
   * Each strategy value selects a pair of bend and crossing costs in configure.
   */
  protected static final String OPTIMIZATION_STRATEGY_KEY = "OPTIMIZATION_STRATEGY";
  protected static final String STRATEGY_BALANCED_VALUE = "STRATEGY_BALANCED";
  protected static final String STRATEGY_MINIMIZE_BENDS_VALUE = "STRATEGY_MINIMIZE_BENDS";
  protected static final String STRATEGY_MINIMIZE_CROSSINGS_VALUE = "STRATEGY_MINIMIZE_CROSSINGS";
  
  /**
   * Restriction values that configure maps to the byte codes 0 to 3 passed to the spacing
   * settings.
   */
  protected static final String MONOTONIC_RESTRICTION_KEY = "MONOTONIC_RESTRICTION";
  protected static final String MONOTONIC_NONE_VALUE = "MONOTONIC_NONE";
  protected static final String MONOTONIC_HORIZONTAL_VALUE = "MONOTONIC_HORIZONTAL";
  protected static final String MONOTONIC_VERTICAL_VALUE = "MONOTONIC_VERTICAL";
  protected static final String MONOTONIC_BOTH_VALUE = "MONOTONIC_BOTH";

  protected static final String MINIMAL_DISTANCES_KEY = "MINIMAL_DISTANCES";
  protected static final String MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY = 
                                    "MINIMAL_EDGE_TO_EDGE_DISTANCE";
  protected static final String MINIMAL_NODE_TO_EDGE_DISTANCE_KEY = 
                                    "MINIMAL_NODE_TO_EDGE_DISTANCE";
  protected static final String MINIMAL_NODE_CORNER_DISTANCE_KEY = 
                                    "MINIMAL_NODE_CORNER_DISTANCE";
  protected static final String MINIMAL_FIRST_SEGMENT_LENGTH_KEY = 
                                    "MINIMAL_FIRST_SEGMENT_LENGTH";
  protected static final String MINIMAL_LAST_SEGMENT_LENGTH_KEY = 
                                    "MINIMAL_LAST_SEGMENT_LENGTH";
  
  protected static final String GRID_SETTINGS_KEY = "GRID_SETTINGS";
  protected static final String GRID_ENABLED_KEY = "GRID_ENABLED";
  protected static final String GRID_SPACING_KEY = "GRID_SPACING";
  
  protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
  protected static final String CONSIDER_EDGE_LABELS_KEY = "CONSIDER_EDGE_LABELS";
  
  protected static final String ENABLE_REROUTING_KEY = "ENABLE_REROUTING";
  /**
   * Whole-number option; configure reads zero as no limit and scales any other value by 1000.
   */
  protected static final String MAXIMAL_DURATION_KEY = "MAXIMAL_DURATION";
  
  /**
   * Title of the options section holding the polyline toggle and its segment length.
   */
  protected static final String POLYLINE_ROUTING_KEY = "POLYLINE_ROUTING";
  protected static final String ENABLE_POLYLINE_ROUTING_KEY = "ENABLE_POLYLINE_ROUTING";
  protected static final String PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY = 
                                    "PREFERRED_POLYLINE_SEGMENT_LENGTH";

  /**
   * Constructor.
   */
  public PolylineEdgeRouter()
  {
    super(ALGORITHM_ID);
    // The module starts enabled.
    setEnabled(true);
  }
  
  /**
   * Whether this module installed the selection filter on the graph and has to
   * remove it again after the layout.
   */
  private boolean edgeFilterInstalled;
  /**
   * Counterpart of edgeFilterInstalled for the selected-nodes provider; set only when the
   * edges-at-selected-nodes scope is chosen.
   */
  private boolean nodeFilterInstalled;
  
  // options

  /**
   * Constructs the algorithm options.
   */
  @Override
  protected Options createDefaultOptions()
  {
    Options options = new Options(getName());
    // One binder carries both dependencies below: grid spacing on the grid toggle, and segment
    // length on the polyline toggle.
    ConditionalBinder binder = new ConditionalBinder(options);
    // Used only as a source of default values; doLayout builds its own builder for the actual run.
    final OrthogonalEdgeRouterBuilder builder = new OrthogonalEdgeRouterBuilder();
    SpacingSettings spacingSettings = builder.getSpacingSettings(); 
    GridSettings gridSettings = builder.getGridSettings();
    {
      // Layout settings
      options.addSection(LAYOUT_KEY); 
      // Any nonzero builder scope maps to index 1, the selected-edges value, in the enum below.
      boolean allFigures = builder.getScope() == 0;
      String[] scopeValues = { SCOPE_ALL_EDGES_VALUE, SCOPE_SELECTED_EDGES_VALUE, 
              SCOPE_EDGES_AT_SELECTED_NODES_VALUE }; 
      options.addEnum(SCOPE_KEY, scopeValues, allFigures ? 0 : 1);

      String[] strategyValues = 
              { STRATEGY_BALANCED_VALUE, STRATEGY_MINIMIZE_BENDS_VALUE, 
                STRATEGY_MINIMIZE_CROSSINGS_VALUE }; 
      // Index 0 makes the balanced strategy the default.
      options.addEnum(OPTIMIZATION_STRATEGY_KEY, strategyValues, 0);
      
      // Monotonic restriction 
      int monotonic = spacingSettings.getMonotonicRestriction();
      String[] monotonicValues = { MONOTONIC_NONE_VALUE, MONOTONIC_HORIZONTAL_VALUE, 
              MONOTONIC_VERTICAL_VALUE, MONOTONIC_BOTH_VALUE };
      // The builder's current restriction value serves directly as the index of the default entry
      // in monotonicValues.
      options.addEnum(MONOTONIC_RESTRICTION_KEY, monotonicValues, monotonic);
    }

    {
      OptionGroup distanceGroup = new OptionGroup();
      distanceGroup.setAttribute("OptionGroup.title", "MINIMAL_DISTANCES"); 

      // spacing settings
      distanceGroup.add(
        options.addDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY, spacingSettings.getMinimalEdgeToEdgeDistance()));
      // The node-to-edge distance lives on the builder, not on the spacing settings, and configure
      // writes it back there.
      distanceGroup.add(
        options.addDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_KEY, builder.getMinimalNodeToEdgeDistance() ));
      distanceGroup.add(
        options.addDouble(MINIMAL_NODE_CORNER_DISTANCE_KEY, spacingSettings.getMinimalNodeCornerDistance()));
      distanceGroup.add(
        options.addDouble(MINIMAL_FIRST_SEGMENT_LENGTH_KEY, spacingSettings.getMinimalFirstSegmentLength()));
      distanceGroup.add(
        options.addDouble(MINIMAL_LAST_SEGMENT_LENGTH_KEY, spacingSettings.getMinimalLastSegmentLength()));

      {
        // grid settings
        OptionGroup gridGroup = new OptionGroup();
        gridGroup.setAttribute("OptionGroup.title", "GRID_SETTINGS"); 
        OptionEntry gridEnabledEntry = 
          gridGroup.add(options.addBool(GRID_ENABLED_KEY, gridSettings != null));
        OptionEntry gridSpacingEntry = 
          gridGroup.add(options.addDouble(GRID_SPACING_KEY, gridSettings != null ? gridSettings.getSpacing() : 10.0));
        
        // Binds the spacing entry to the TRUE state of the grid toggle.
        binder.bind(gridEnabledEntry, Boolean.TRUE, gridSpacingEntry);
      }
    }
    
    options.addBool(CONSIDER_NODE_LABELS_KEY, builder.isConsiderNodeLabels());
    options.addBool(CONSIDER_EDGE_LABELS_KEY, builder.isConsiderEdgeLabels());
    
    options.addBool(ENABLE_REROUTING_KEY, builder.isReroutingEnabled());
    // Default of zero, which configure turns into an unbounded duration.
    options.addInt(MAXIMAL_DURATION_KEY, 0);
    
    {
      // polyline settings
      options.addSection(POLYLINE_ROUTING_KEY);
      
      OptionEntry enablePolylinesEntry = options
        .addBool(ENABLE_POLYLINE_ROUTING_KEY, true);
      OptionEntry preferredPolylineLengthEntry = options
        .addDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY, builder.getPreferredPolylineSegmentLength());
      binder.bind(enablePolylinesEntry, Boolean.TRUE, preferredPolylineLengthEntry);
    }
    
    return options;
  }
  
  @Override
  protected void doLayout()
  {
    // A new builder per run keeps settings from one run out of the next.
    final OrthogonalEdgeRouterBuilder builder = new OrthogonalEdgeRouterBuilder();
    Options options = getOptions();
    
    configure(builder, options);
    GraphEventSource ges = getGraph();

    // Filters go on after configure has set the scope code, so the router sees a selection
    // provider for the scopes that need one.
    installScopeFilters(ges, options);
    try
    {
      launchLayouter(builder);
    }
    finally
    {
      // The finally block takes the filters off even when the router throws, so the graph never
      // keeps a provider this module added.
      removeScopeFilters(ges, options);
    }
  }
  
  protected void installScopeFilters(GraphEventSource ges, Options options)
  {
    // equals is called on the constant, so a missing scope string simply matches nothing.
    if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_KEY)))
    {
      // An existing selected-edges provider is left in place and used as is; the flag records
      // whether this module adds its own.
      edgeFilterInstalled = ges.getDataProvider(PropertyKeys.SELECTED_EDGES) == null;
      
      if (!edgeFilterInstalled) 
      {
        return;
      }

      // The graph must be an app.table.Graph, or the cast throws ClassCastException.
      EdgeAcceptFilter edgeFilter = new EdgeAcceptFilter(this, (app.table.Graph) ges);
      ges.addDataProvider(PropertyKeys.SELECTED_EDGES, edgeFilter);
      
      if (!LayoutAlgorithm.debugMode) 
      {
        return;  
      }
    }
    
    if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(options.getString(SCOPE_KEY))) 
    {
      // As with edges, a node filter is added only when no selected-nodes provider exists yet.
      nodeFilterInstalled = ges.getDataProvider(PropertyKeys.SELECTED_NODES) == null;
      
      if (nodeFilterInstalled)
      {
        ges.addDataProvider(PropertyKeys.SELECTED_NODES, new NodeVisibleFilter(this, (app.table.Graph) ges));
      }
    }
  } 
  
  protected void removeScopeFilters(GraphEventSource ges, Options options)
  {
    // Mirrors installScopeFilters: removes a provider only when the flag shows this module added
    // it, then clears the flag for the next run.
    if (SCOPE_SELECTED_EDGES_VALUE.equals(options.getString(SCOPE_KEY)))
    {
      if (!edgeFilterInstalled)
      {
        return;
      }

      edgeFilterInstalled = false;
      ges.removeDataProvider(PropertyKeys.SELECTED_EDGES);
      
      if (!LayoutAlgorithm.debugMode) 
      {
        return;  
      }
    }
    
    if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(options.getString(SCOPE_KEY))) 
    {
      if (nodeFilterInstalled)
      {
        nodeFilterInstalled = false;
        
        ges.removeDataProvider(PropertyKeys.SELECTED_NODES);
      }
    }
  } 

  /**
   * Copies every option into the builder and its spacing and cost settings; values pass through
   * without range checks.
   */
  protected void configure(OrthogonalEdgeRouterBuilder builder, Options options)
  {
    boolean debugMode = LayoutAlgorithm.debugMode;
    String scope = options.getString(SCOPE_KEY);
    // Maps the scope option to the router's scope codes: edges at selected nodes 4, all edges 0,
    // selected edges 2. With debugMode off, the first matching branch is the final one.
    scopeBlock:
    {
      if (SCOPE_EDGES_AT_SELECTED_NODES_VALUE.equals(scope))
      {
        builder.setScope((byte) 4);
        
        if (!debugMode) 
        {
          break scopeBlock;  
        }
      }
      
      if (SCOPE_ALL_EDGES_VALUE.equals(scope))
      {
        builder.setScope((byte) 0);
        
        if (debugMode) 
        {
          builder.setScope((byte) 2);
        }
      } 
      else
      {
        builder.setScope((byte) 2);
      }
    }
    
    SpacingSettings spacingSettings = builder.getSpacingSettings();

    String strategy = options.getString(OPTIMIZATION_STRATEGY_KEY);
    CostWeights costWeights = spacingSettings.getCostWeights();
    
    strategyBlock:
    {
      // The strategy string must not be null, since equals is called on it.
      if (strategy.equals(STRATEGY_BALANCED_VALUE)) 
      {
        // The bend cost is 3.0 in every branch; only the crossing cost changes: balanced 1.0,
        // minimize bends 0.0, otherwise 5.0.
        costWeights.setBendCost(3.0);
        costWeights.setCrossingCost(1.0);
        
        if (!debugMode) 
        {
          break strategyBlock;  
        }
      }
      
      if (strategy.equals(STRATEGY_MINIMIZE_BENDS_VALUE)) 
      {
        costWeights.setBendCost(3.0);
        costWeights.setCrossingCost(0.0);
        
        if (debugMode) 
        {
          costWeights.setBendCost(3.0);
          costWeights.setCrossingCost(5.0);  
        }
      }
      else
      {
        // Reached for the minimize-crossings value and for any unrecognised strategy string, which
        // both get crossing cost 5.0.
        costWeights.setBendCost(3.0);
        costWeights.setCrossingCost(5.0);
      }
    }

    String monotonicValue = options.getString(MONOTONIC_RESTRICTION_KEY);
    
    monotonicBlock:
    {
      // Byte codes: both 3, horizontal 2, vertical 1; none or any unknown value gives 0.
      if (monotonicValue.equals(MONOTONIC_BOTH_VALUE))
      {
        spacingSettings.setMonotonicRestriction((byte) 3);
        
        if (!debugMode) 
        {
          break monotonicBlock;  
        }
      }
        
      if (monotonicValue.equals(MONOTONIC_HORIZONTAL_VALUE))
      {
        spacingSettings.setMonotonicRestriction((byte) 2);
        
        if (!debugMode) 
        {
          break monotonicBlock;  
        }
      }
      
      if (monotonicValue.equals(MONOTONIC_VERTICAL_VALUE))
      {
        spacingSettings.setMonotonicRestriction((byte) 1);
        
        if (debugMode) 
        {
          spacingSettings.setMonotonicRestriction((byte) 0);
        }
      }
      else
      {
        spacingSettings.setMonotonicRestriction((byte) 0);
      }
    }
    
    // Each distance is copied as entered; node-to-edge goes to the builder, the rest to the
    // spacing settings.
    spacingSettings.setMinimalEdgeToEdgeDistance(options.getDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE_KEY));
    builder.setMinimalNodeToEdgeDistance(options.getDouble(MINIMAL_NODE_TO_EDGE_DISTANCE_KEY));
    spacingSettings.setMinimalNodeCornerDistance(options.getDouble(MINIMAL_NODE_CORNER_DISTANCE_KEY));
    spacingSettings.setMinimalFirstSegmentLength(options.getDouble(MINIMAL_FIRST_SEGMENT_LENGTH_KEY));
    spacingSettings.setMinimalLastSegmentLength(options.getDouble(MINIMAL_LAST_SEGMENT_LENGTH_KEY));

    if (options.getBool(GRID_ENABLED_KEY))
    {
      double gridSpacing = options.getDouble(GRID_SPACING_KEY);
      // The grid is built from two zero values and the chosen spacing; for example, spacing 15
      // gives GridSettings(0.0, 0.0, 15.0).
      GridSettings gridSettings = new GridSettings(0.0, 0.0, gridSpacing);
      
      builder.setGridSettings(gridSettings);
    
      if (debugMode) 
      {
        builder.setGridSettings(null);  
      }
    }
    else
    {
      // A null grid is what the options read as disabled, matching the gridSettings != null
      // default in createDefaultOptions.
      builder.setGridSettings(null);
    }

    builder.setConsiderNodeLabels(options.getBool(CONSIDER_NODE_LABELS_KEY));
    builder.setConsiderEdgeLabels(options.getBool(CONSIDER_EDGE_LABELS_KEY));
    
    builder.setReroutingEnabled(options.getBool(ENABLE_REROUTING_KEY));
    
    // The preferred segment length is set even when polyline routing is off.
    builder.setPolylineRoutingEnabled(options.getBool(ENABLE_POLYLINE_ROUTING_KEY));
    builder.setPreferredPolylineSegmentLength(options.getDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH_KEY));
    
    int duration = options.getInt(MAXIMAL_DURATION_KEY);
    
    // zero means no time limit
    if (duration == 0) 
    {
      // Long.MAX_VALUE stands in for an unbounded run time.
      builder.setMaximalDuration(Long.MAX_VALUE);  
      
      if (!debugMode) 
      {
        return;  
      }
    }
    
    // Scales the option by 1000; for example, 30 becomes 30000.
    builder.setMaximalDuration(duration * 1000);
  }  
}
