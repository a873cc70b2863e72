package app.edgegroup;

import graphlib.base.DataMap;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.layout.EdgeLayoutState;
import app.layout.GraphProperties;
import app.layout.PortPlacer;
import app.table.Graph;
import app.table.GraphUtil;
import app.tableui.ConditionalBinder;
import app.tableui.DependencyRule;
import app.tableui.EnumOption;
import app.tableui.Options;
import app.util.PortFactory;
import graphlib.util.SyncMapFactory;

import java.util.WeakHashMap;

/**
 * Assigns port constraints to the sources and targets of edges, either derived
 * from the current drawing or set to the same sides for all edges.
 * The constraints are stored in data maps registered at the graph.
 */
public class PortConstraintsLayout extends AbstractEdgeRouter {

    /**
     * The supported configuration methods.
     * @see #CONFIGURATION_METHOD_KEY  
     */
    final static String configurationMethodValues[];
    /**
     * Order matters: index 0 (FROM_SKETCH) is the default in createDefaultOptions, and the binder there
     * compares against index 1 as the manual method. Reordering changes both.
     */
    static final String FROM_SKETCH_KEY = "FROM_SKETCH", ENTER_MANUALLY_KEY = "ENTER_MANUALLY";
    static { configurationMethodValues = new String[] {FROM_SKETCH_KEY, ENTER_MANUALLY_KEY}; }

    /**
     * The supported port locations for ports.
     * @see #SIDE_AT_SOURCE_KEY
     * @see #SIDE_AT_TARGET_KEY
     */
    final static String sidePositionValues[];
    /**
     * Index 0 (NORTH) is the default side. doLayout maps ANYSIDE, and any value it does not
     * recognise, to side code 0.
     */
    static final String NORTH_KEY = "NORTH", SOUTH_KEY = "SOUTH", WEST_KEY = "WEST", EAST_KEY = "EAST", ANYSIDE_KEY = "ANYSIDE";
    static { sidePositionValues = new String[] {NORTH_KEY, SOUTH_KEY, EAST_KEY, WEST_KEY, ANYSIDE_KEY}; }

    /**
     * The supported options for the sphere of action.
     * @see #SPHERE_OF_ACTION_KEY  
     */
    final static String sphereOfActionValues[];
    /**
     * Index 0 (ALL) is the default. doLayout treats any value other than ALL and SELECTED_EDGES as
     * SELECTED_NODES.
     */
    static final String ALL_KEY = "ALL", SELECTED_EDGES_KEY = "SELECTED_EDGES", SELECTED_NODES_KEY = "SELECTED_NODES";
    static { sphereOfActionValues = new String[] {ALL_KEY, SELECTED_EDGES_KEY, SELECTED_NODES_KEY}; }


    /**
     * The key to the option group with the parameters for this layout.
     */
    static final String PORT_CONSTRAINTS_KEY = "PORT_CONSTRAINTS";

    /**
     * The key to select the configuration method:
     * <ul>
     * <li>Derive the ports from the current drawing.</li> 
     * <li>Manually assign ports by choosing the same port location for all edges</li>
     * </ul>
     */
    static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";

    /**
     * The key to the side at which edges connect to their source node.
     * The side must be selected according to one of the {@link #sidePositionValues sidePositionValues}.
     */
    static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";

    /**
     * The key to the side at which edges connect to their target node.
     * The side must be selected according to one of the {@link #sidePositionValues sidePositionValues}.
     */
    static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";

    /**
     * The key to the option that marks the source ports as fixed.
     */
    static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";

    /**
     * The key to the option that marks the target ports as fixed.
     */
    static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";

    /**
     * The key to the option that determines which edges to consider.
     * The value must be selected according to one of the {@link #sphereOfActionValues sphereOfActionValues}.
     */
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
    
    /**
     * Key to the option to remove all port constraints
     */
    static final String REMOVE_ALL_KEY = "REMOVE_ALL";


    /** The graph instance obtained in {@link #initGraphMaps()}. */
    private Graph graph;

    /** The map that stores the ports at the source node that will be constrained. */
    private DataMap sourceEdgeMap;

    /** The map that stores the ports at the target node that will be constrained. */
    private DataMap targetEdgeMap;


    /** Creates a new instance of PortConstraintsLayout. */
    public PortConstraintsLayout() {
        super(PORT_CONSTRAINTS_KEY);
    }


    /**
     * Creates the options that control this layout's behavior. 
     * @see #doLayout()
     */
    protected Options createDefaultOptions() {
        Options root = new Options(getName());
        
        // The default method is index 0, deriving the ports from the sketch.
        root.addEnum(CONFIGURATION_METHOD_KEY, configurationMethodValues, 0);
        EnumOption sourceSide = root.addEnum(SIDE_AT_SOURCE_KEY, sidePositionValues, 0);
        EnumOption targetSide = root.addEnum(SIDE_AT_TARGET_KEY, sidePositionValues, 0);
        root.addBool(SOURCE_PORT_FIXED_KEY, false);
        root.addBool(TARGET_PORT_FIXED_KEY, false);
        root.addEnum(SPHERE_OF_ACTION_KEY, sphereOfActionValues, 0);
        
        root.addBool(REMOVE_ALL_KEY, false);
        
        
        ConditionalBinder binder = new ConditionalBinder(root);
        // Every other option is disabled while REMOVE_ALL is set, because doLayout then only
        // clears the maps.
        binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
        DependencyRule active = binder.ruleFor(REMOVE_ALL_KEY, Boolean.FALSE);
        // The side choices are enabled only when REMOVE_ALL is off and the manual method (index 1)
        // is selected. The sketch method ignores them.
        active = binder.ruleFor(CONFIGURATION_METHOD_KEY, configurationMethodValues[1]).and(active);
        binder.bind(active, sourceSide);
        binder.bind(active, targetSide);
        
        binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
        binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
        binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);
        
        return root;
    }


    /**
     * Assigns or removes the port constraints according to the current options.
     */
    protected void doLayout() {
        
        // This must run even before removal, because clearGraphMaps unregisters the maps held in
        // the fields. If none were registered, it creates them and removes them again.
        initGraphMaps();
        Options opts = getOptions();
        
        if(opts.getBool(REMOVE_ALL_KEY)) {
            clearGraphMaps();
            return;
        }

        // create the map according to the sphere of action
        EdgeCursor ec;
        DataMap srcMap = null, tarMap = null;
        String action = opts.getString(SPHERE_OF_ACTION_KEY);
        
        if(action.equals(ALL_KEY))
            ec = graph.edges();
        else if(action.equals(SELECTED_EDGES_KEY)) {
            ec = graph.selectedEdges();
        } else {
            // only selected nodes
            srcMap = sourceEdgeMap;
            tarMap = targetEdgeMap;
            sourceEdgeMap = new FilteredSink(sourceEdgeMap, PortFactory.forSources(GraphUtil.nodesOf(graph)));
            targetEdgeMap = new FilteredSink(targetEdgeMap, PortFactory.forTargets(GraphUtil.nodesOf(graph)));
            ec = graph.edges();
        }
        
        String key = opts.getString(CONFIGURATION_METHOD_KEY);
        boolean srcPF = opts.getBool(SOURCE_PORT_FIXED_KEY);
        boolean tarPF = opts.getBool(TARGET_PORT_FIXED_KEY);
        
        if(key.equals(FROM_SKETCH_KEY)) {
            // assign sides according to sketch
            routeEdges(graph, ec, sourceEdgeMap, srcPF, targetEdgeMap, tarPF);
        } else {
            // assign sides manually.
            byte[] dirs = new byte[2];
            // The order must match dirs: index 0 is the source side and index 1 is the target
            // side.
            String keys[] = {SIDE_AT_SOURCE_KEY, SIDE_AT_TARGET_KEY};
            for (int i = 0; i < dirs.length; i++) {
                String sideKey = opts.getString(keys[i]);
                
                // Sides are mapped to the codes NORTH 1, SOUTH 2, EAST 4, WEST 8. ANYSIDE and
                // unknown values become 0.
                if(sideKey.equals(NORTH_KEY))
                    dirs[i] = 1;
                else if(sideKey.equals(SOUTH_KEY))
                    dirs[i] = 2;
                else if(sideKey.equals(EAST_KEY))
                    dirs[i] = 4;
                else if(sideKey.equals(WEST_KEY))
                    dirs[i] = 8;
                else
                    dirs[i] = 0;
            }
            
            // Both maps are written for every edge of the cursor, even when one side is ANYSIDE
            // (code 0).
            routeEdgesWithSides(graph, ec, sourceEdgeMap, dirs[0], srcPF, targetEdgeMap, dirs[1], tarPF);
            
        }
        
        // srcMap is non-null only in the selected-nodes branch. Restoring the fields here keeps
        // them equal to the maps registered at the graph.
        if(srcMap != null) {
            sourceEdgeMap = srcMap;
            srcMap = null;
            targetEdgeMap = tarMap;
            tarMap = null;
        }
    }

    
    /**
     * Initializes the source and target edge maps.
     */
    private void initGraphMaps() {
        
        graph = getGraph();
        // Maps already registered by an earlier run are reused, so constraints of edges outside
        // this run's edge set stay in place. A property that is not a DataMap is replaced.
        DataProvider map = graph.getDataProvider(GraphProperties.SOURCE_MAP);

        if(map != null && map instanceof DataMap)
            sourceEdgeMap = (DataMap)map;
        else {
            // create a weakly keyed map for the source ports
            sourceEdgeMap = SyncMapFactory.create(new WeakHashMap());
            graph.addDataProvider(GraphProperties.SOURCE_MAP, sourceEdgeMap);
        }
        
        map = graph.getDataProvider(GraphProperties.TARGET_MAP);
        
        if(map != null && map instanceof DataMap)
            targetEdgeMap = (DataMap)map;
        else {
            targetEdgeMap = SyncMapFactory.create(new WeakHashMap());
            graph.addDataProvider(GraphProperties.TARGET_MAP, targetEdgeMap);
        }
    }

    
    /**
     * De-assigns the source and target edge maps.
     */
    private void clearGraphMaps() {
        
        // After this the graph holds no port constraint maps and the fields are null. The next run
        // creates fresh empty maps.
        graph = getGraph();
        if(graph.getDataProvider(GraphProperties.SOURCE_MAP) != null)
            graph.removeDataProvider(GraphProperties.SOURCE_MAP);
        if(graph.getDataProvider(GraphProperties.TARGET_MAP) != null)
            graph.removeDataProvider(GraphProperties.TARGET_MAP);
        if(sourceEdgeMap != null) {
            graph.removeDataMap(sourceEdgeMap);
            sourceEdgeMap = null;
        }
        if(targetEdgeMap != null) {
            graph.removeDataMap(targetEdgeMap);
            targetEdgeMap = null;
        }
    }


    /**
     * Assigns ports derived from the current drawing to the given edges.
     * @param g the graph to be operated on
     * @param sourceDPMap the map to manage the source ports
     * @param targetDPMap the map to manage the target ports
     * @param edges a list of the edges to be considered
     */
    private void routeEdges(graphlib.layout.Graph g, EdgeCursor edges, DataMap sourceDPMap, boolean srcPF,
                                   DataMap targetDPMap, boolean tarPF) {
        PortPlacer pp = new PortPlacer();
        // PortPlacer derives the sides from the current drawing. srcPF and tarPF are passed
        // through as the fixed flags.
        pp.place(g, edges, sourceDPMap, srcPF, targetDPMap, tarPF);
        
    }


    /**
     * Assigns the specified ports at the nodes of each edge.
     * @param g the graph to be operated on
     * @param sourceDPMap the map to manage the source ports
     * @param targetDPMap the map to manage the target ports
     * @param edges a list of the edges to be considered
     */
    private void routeEdgesWithSides(graphlib.layout.Graph g, EdgeCursor edges,
            DataMap sourceDPMap, byte sourceDir,boolean srcPF,
            DataMap targetDPMap, byte targetDir, boolean tarPF) {
        
        Edge e;
        // The cursor is consumed from its current position and is not reset. Each put overwrites
        // any earlier constraint of that edge, and edges outside the cursor keep theirs.
        while(edges.ok()) {
            e = edges.edge();
            sourceDPMap.set(e, EdgeLayoutState.of(sourceDir, srcPF));
            targetDPMap.set(e, EdgeLayoutState.of(targetDir, tarPF));
            edges.next();
        }
    }
}
