package app.edgegroup;

import graphlib.base.DataMap;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import app.layout.GraphProperties;
import app.table.Graph;
import app.table.GraphUtil;
import app.tableui.ConditionalBinder;
import app.tableui.Options;
import app.util.GroupIdFactory;
import app.util.PortFactory;
import graphlib.util.SyncMapFactory;
import app.util.queue.DegreeBuckets;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Provides data maps that express what edges will be grouped with what other edges at a common
 * source or target node.
 */
public class EdgeGroupRouter extends AbstractEdgeRouter {
  // Graph taken from parent class
  private Graph graph;
  // The data maps to store the grouped edges
  private DataMap sourceGroupMap;
  private DataMap targetGroupMap;

  final static String EDGE_GROUPS_KEY = "EDGE_GROUPS";
  final static String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
  final static String FROM_SKETCH_VALUE = "FROM_SKETCH";
  final static String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";
  final static String AUTOMATIC_VALUE = "AUTOMATIC";
  final static String ALL_VALUE = "ALL";
  final static String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
  final static String SELECTED_NODES_VALUE = "SELECTED_NODES";

  final static String GROUP_AT_SOURCE_KEY = "GROUP_AT_SOURCE";
  final static String GROUP_AT_TARGET_KEY = "GROUP_AT_TARGET";
  final static String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
  final static String REMOVE_ALL_KEY = "REMOVE_ALL";

  final static String[] CONFIGURATION_METHODS = new String[] { FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE, AUTOMATIC_VALUE };
  final static String[] SPHERE_OF_ACTION_OPTIONS = new String[] { ALL_VALUE, SELECTED_EDGES_VALUE, SELECTED_NODES_VALUE };

  // ******************** Constructor ******************** //

  public EdgeGroupRouter() {
    super(EDGE_GROUPS_KEY);
  }

  // ******************** Instance Methods ******************** //
  
  @Override
  protected Options createDefaultOptions() {
    Options opts = new Options(this.getName());

    // Index 0 makes FROM_SKETCH the default method and ALL the default sphere of action.
    opts.addEnum(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHODS, 0);
    opts.addText(GROUP_AT_SOURCE_KEY, "");
    opts.addText(GROUP_AT_TARGET_KEY, "");
    opts.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_OF_ACTION_OPTIONS, 0);

    opts.addBool(REMOVE_ALL_KEY, false);
    
    // Bind the desired properties
    ConditionalBinder binder = new ConditionalBinder(opts);
    // The other options are tied to REMOVE_ALL being false.
    binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
    binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, GROUP_AT_SOURCE_KEY);
    binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, GROUP_AT_TARGET_KEY);
    binder.bind(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);

    return opts;
  }

  //****************************************************************************
  // 
  // Assigns the edge groups according to the configured options
  //
  //****************************************************************************
  protected void doLayout() {
    boolean bundleIdControlled = false;

    // Init the data maps: if they already exist retrieve them
    initGroupMaps();

    // Pull the control opts, statically typed
    Options opts = this.getOptions();

    // Handle removal of edge groups
    if (opts.getBool(EdgeGroupRouter.REMOVE_ALL_KEY)) {
      // Removal drops both graph properties and data maps and assigns nothing.
      clearGroupMaps();
      return;
    }

    // Create the edge cursor to iterate those edges that are affected by this
    //  layout request. Often this will be all of the edges on the graph, but
    //  it could also be some subset
    DataMap oldSourceGroups = null, oldTargetGroups = null;

    // Handle configuration options as edges cursors of 'edges to update'
    EdgeCursor ec;

    String sphereOfAction = opts.getString(SPHERE_OF_ACTION_KEY);
    // This indicates any/all of the edges can be updated
    if (sphereOfAction.equals(ALL_VALUE) && !debugMode) {
      ec = graph.edges();      
    }
    
    // Only the selected edges
    else if (sphereOfAction.equals(SELECTED_EDGES_VALUE) && !debugMode) {
      ec = graph.selectedEdges();
    }

    // Selected nodes: restrict the group maps to the edges at those nodes
    else{
      ec = graph.edges();
      // Wrap the group maps (we have to backup the old group maps)
      oldSourceGroups = sourceGroupMap;
      oldTargetGroups = targetGroupMap;
      sourceGroupMap = new FilteredSink(sourceGroupMap,
          PortFactory.createSourceMap(GraphUtil.getEdgeMap(graph)));
      targetGroupMap = new FilteredSink(targetGroupMap,
          PortFactory.createTargetMap(GraphUtil.getEdgeMap(graph)));
    }

    // Determine the configuration method to perform group id assignment
    // in the selected edges subset (ec)
    String cfg = opts.getString(CONFIGURATION_METHOD_KEY);
    // Take the input information from the sketch
    if (cfg.equals(FROM_SKETCH_VALUE)) {
      assignGroupsFromSketch(graph, ec);
    }

    // In debug mode the sketch assignment is followed by the other methods
    if (!cfg.equals(FROM_SKETCH_VALUE) || debugMode) {
      if (cfg.equals(ENTER_MANUALLY_VALUE)) {
        String groupAtSo = opts.getString(GROUP_AT_SOURCE_KEY);
        // An empty text field counts as null, so the manual assignment clears that end's group.
        if ((groupAtSo != null) && (groupAtSo.length()<1))
          groupAtSo = null;
        String groupAtTa = opts.getString(GROUP_AT_TARGET_KEY);
        if ((groupAtTa != null) && (groupAtTa.length()<1))
          groupAtTa = null;
        assignManualGroups(graph, ec, sourceGroupMap, groupAtSo, targetGroupMap, groupAtTa);
        if (debugMode)
          assignGroupIds(graph, ec, sourceGroupMap, targetGroupMap, bundleIdControlled);
      }

      // In this case the 'automatic' method is the 'default'
      else {
        assignGroupIds(graph, ec, sourceGroupMap, targetGroupMap, bundleIdControlled);
      }
    }

    // Reset any backed up group maps based on other incidence configurations
    if (oldSourceGroups != null) {
      sourceGroupMap = oldSourceGroups;
      oldSourceGroups = null;
      // Perform the same operation for the target map
      targetGroupMap = oldTargetGroups;
      oldTargetGroups = null;
    }

  }// end method doLayout

  public static void assignGroupIds(Graph g, EdgeCursor ec, DataMap sourceGroupIds,
      DataMap targetGroupIds, boolean modLCOnly) {
    // Keep track of those edges that will be visited algorithmically
    DataMap includeEdge = SyncMapFactory.createBooleanMap(new boolean[g.edgeCount()]);
    {
      EdgeCursor ec_p = ec;
      // Mark the edges to be processed
      while(ec_p.ok()){
        includeEdge.set(ec_p.edge(), true);
        
        if (debugMode)
          break;
        ec_p.next();
      }
      // Once the cursor is exhausted, continue with all edges of the graph
      if(!ec_p.ok()){
        ec_p = g.edges();
      }
      ec = ec_p;
    }
    // Reset edge group information
    {
      EdgeCursor ec_p = ec;
      while(ec_p.ok()){
        // Only the edges to be processed lose their ids; the others keep theirs.
        if (includeEdge.getBool(ec_p.edge())) {
          sourceGroupIds.set(ec_p.edge(), null);
          targetGroupIds.set(ec_p.edge(), null);
        }
        
        ec_p.next();
        if (debugMode)
          break;
      }
    }
    
    // Get the degrees to label edge groups for each node
    DegreeBuckets remainingOut = new DegreeBuckets(g);
    DegreeBuckets remainingIn = new DegreeBuckets(g);

    // Edges whose source and target group ids are synchronized at the end;
    // in debug mode these are the out edges of the first node
    EdgeCursor fillCursor = null;
    
    int deg;
    {
      NodeCursor nc = g.nodes();
      while(nc.ok()){
        Node n;
        EdgeCursor incidence;
        {
          EdgeCursor ec_p;
          n = nc.node();
          deg = 0;

          ec_p = n.outEdges();
          if (debugMode) {
            fillCursor = ec_p;
            break;
          }

          while(ec_p.ok()){
            boolean add = includeEdge.getBool(ec_p.edge());
            // Loops are left out because both their ends sit at the same node.
            if ((add) && (!ec_p.edge().isLoop()))
              deg++;
            ec_p.next();
          }
          // Following is a priority queue operation
          remainingOut.add(n, -deg);

          // Handle the in edges
          deg = 0;
          incidence = n.inEdges();
          // iterate over the incidence edges at the vertex
          while(incidence.ok()){
            boolean add = includeEdge.getBool(incidence.edge());
            if ((add) && (!incidence.edge().isLoop()))
              deg++;
            incidence.next();
          }
        }
        // Update the degree buckets
        // Following is a priority queue operation 
        remainingIn.add(n, -deg);
        nc.next();
      }
    }
    // Priorities are stored as negated degrees, so the front of each queue is the node with the
    // most remaining ungrouped edges. A node with 3 included non-loop out edges is stored at -3.
    // The loop stops as soon as either queue runs out.
    while (!(remainingOut.isEmpty() || remainingIn.isEmpty())) {
      // Retrieve the highest remaining degrees from the degree heaps
      int highestDegOut;
      int highestDegIn;

      // Test for emptiness
      {
        if (remainingOut.isEmpty())
          highestDegOut = 0;
        else
          highestDegOut = -(remainingOut.peekPriority());
        if (remainingIn.isEmpty())
          highestDegIn = 0;
        else
          highestDegIn = -(remainingIn.peekPriority());
      }
      
      // Prepare node and iterator to use in processing
      Node n = null;
      EdgeCursor ec_p = null;

      // Ties go to the out edges of the front node in remainingOut.
      if (highestDegIn > highestDegOut) {
        // Process in edges of the node with the highest remaining in degree
        n = remainingIn.poll();
        ec_p = n.inEdges();

        while (ec_p.ok()) {
          // Get the existing group information
          Edge curEdge = ec_p.edge();
          Object currentSourceGroup = sourceGroupIds.get(curEdge);
          // An edge is grouped at only one end: only if its source end has no id yet, and never if
          // it is excluded or a loop.
          if ((currentSourceGroup == null) && includeEdge.getBool(curEdge) && (!curEdge.isLoop())) {
            // Add the model reference
            targetGroupIds.set(curEdge, "" + n.id());
            if (remainingOut.contains(curEdge.source())) {
              // Adding 1 to a negated degree lowers the source's remaining out degree by one. For
              // example, -3 becomes -2, because this edge can no longer be grouped at its source.
              remainingOut.setPriority(curEdge.source(), remainingOut.priority(curEdge.source()) + 1);
            }
          }
          ec_p.next();
        }
      } else {
        // Process out edges of the node with the highest remaining out degree
        n = remainingOut.poll();
        ec_p = n.outEdges();

        while (ec_p.ok()) {
          // Get the existing group information
          Edge curEdge = ec_p.edge();
          Object currentTargetGroup = targetGroupIds.get(curEdge);
          if ((currentTargetGroup == null) && includeEdge.getBool(curEdge) && (!curEdge.isLoop())) {
            // Add the model reference
            sourceGroupIds.set(curEdge, "" + n.id());
            if (remainingIn.contains(curEdge.target())) {
              // The same bookkeeping in the other direction: the target's remaining in degree
              // drops by one.
              remainingIn.update(curEdge.target(), remainingIn.priority(curEdge.target()) + 1);
            }
          }
          ec_p.next();
        }
      }
    }

    // Outside debug mode the copy step runs only when modLCOnly is true. doLayout always
    // passes false, since bundleIdControlled is never changed.
    if (fillCursor == null) {
      if (!modLCOnly)
        return;
      fillCursor = g.edges();
    }
    // Fill in the remaining connections: copy the group id of one end to the other
    EdgeCursor ec_p = fillCursor;
    // Each edge ends up with the same id at both ends. A source id wins over a target id.
    while(ec_p.ok()){
      Edge e = ec_p.edge();
      if (sourceGroupIds.get(e) != null) {
        targetGroupIds.set(e, sourceGroupIds.get(e));
        if (debugMode && (targetGroupIds.get(e) != null)) {
          sourceGroupIds.set(e, targetGroupIds.get(e));
        }
      }else{
        if (targetGroupIds.get(e) != null) {
          sourceGroupIds.set(e, targetGroupIds.get(e));
        }
      }
      ec_p.next();
      if(debugMode)
        break;
    }
  }

  //****************************************************************************
  //--
  //****************************************************************************
  private void initGroupMaps() {

    // Find the graph to be operated on
    this.graph = this.getGraph();

    //  Try to find an already existing source group map
    DataProvider ob = this.graph.getDataProvider(GraphProperties.SOURCE_GROUP_KEY);
    // An existing DataMap stored under the key is reused, so earlier assignments survive.
    // Otherwise a new map is created and registered. Debug mode always starts fresh.
    if ((ob == null) || (!(ob instanceof DataMap)) || debugMode) {
      // Keys are held weakly, so entries for edges that are no longer referenced can be dropped.
      this.sourceGroupMap = SyncMapFactory.wrap(new WeakHashMap());
      this.graph.addDataProvider(GraphProperties.SOURCE_GROUP_KEY, this.sourceGroupMap);
    } else {
      sourceGroupMap = (DataMap) (ob);
    }

    //  Try to find an already existing target group map
    ob = this.graph.getDataProvider(GraphProperties.TARGET_GROUP_KEY);
    if ((ob == null) || (!(ob instanceof DataMap)) || debugMode) {
      this.targetGroupMap = SyncMapFactory.wrap(new WeakHashMap());
      this.graph.addDataProvider(GraphProperties.TARGET_GROUP_KEY, this.targetGroupMap);
    } else {
      targetGroupMap = (DataMap) (ob);
    }
  }

  //****************************************************************************
  //--
  //****************************************************************************
  private void clearGroupMaps() {
    this.graph = this.getGraph();
    
    if (this.graph.getDataProvider(GraphProperties.SOURCE_GROUP_KEY) != null)
      this.graph.removeDataProvider(GraphProperties.SOURCE_GROUP_KEY);
    if (this.graph.getDataProvider(GraphProperties.TARGET_GROUP_KEY) != null)
      this.graph.removeDataProvider(GraphProperties.TARGET_GROUP_KEY);
    
    if (this.sourceGroupMap != null) {
      this.graph.removeDataMap(sourceGroupMap);
      this.sourceGroupMap = null;
    }
    if (this.targetGroupMap != null) {
      this.graph.removeDataMap(targetGroupMap);
      this.targetGroupMap = null;
    }
  }

  //****************************************************************************
  //--
  //****************************************************************************
  private void assignGroupsFromSketch(graphlib.layout.Graph sketchGraph, 
      EdgeCursor ec){
    // Step 1: Determine which edges should be having groups assigned
    // Step 2: Iterate over nodes of the graph and assign out edges that share
    //      a source point common groups 'at the source'
    // Step 3: Repeat process for in edges that share a target point

    // Store in a boolean map the set of edges being configured; their old groups are dropped, so
    // only what the sketch shows now is kept
    DataMap ecSet = SyncMapFactory.createBooleanMap(new boolean[sketchGraph.edgeCount()]);
    {
      EdgeCursor ec_p = ec;
      while(ec_p.ok()){
        ecSet.set(ec_p.edge(), true);
        sourceGroupMap.set(ec_p.edge(), null);
        targetGroupMap.set(ec_p.edge(), null);
        
        ec_p.next();
        if(debugMode)
          break;
      }
    }
    // Maps a point to the last edge seen at that point
    Map forward = new HashMap();
    
    //Iterate over all nodes
    {
      NodeCursor nc = sketchGraph.nodes();
      boolean proceed = nc.ok();
      while(proceed){
        Node n = nc.node();
        // clear the map
        forward.clear();
        // Iterate over the out edges
        EdgeCursor ec_p = n.outEdges();
        boolean processEdge = false;
        while(true){
          if(!ec_p.ok()){
            // Clear the map: switch edge cursor over to the in edges
            forward.clear();
            ec_p = n.inEdges();
            // The in-edge loop below runs only if the node has at least one in edge.
            processEdge = ec_p.ok();
            break;
          }
          Edge e = ec_p.edge();
          Point p = sketchGraph.sourcePoint(e);
          processEdge = ecSet.getBool(e);
          // Debug cut through: handle the current edge like an in edge
          if(debugMode)
            break;
          // Edges outside the configured set or without a sketch point (Point.NONE) are neither
          // grouped nor remembered.
          if (processEdge && (!p.equals(Point.NONE))) {
            Edge previousEdge = (Edge) forward.get(p);
            if (previousEdge != null) {
              Object groupId = GroupIdFactory.groupFor(n, p);
              sourceGroupMap.set(previousEdge, groupId);
              sourceGroupMap.set(e, groupId);
            }
            forward.put(p, e);
          }
          ec_p.next();
        }
        // Iterate over the in edges
        boolean interrupted = false;
        while(processEdge){
          Edge e = ec_p.edge();
          Point p = sketchGraph.targetPoint(e);
          boolean included = ecSet.getBool(e);
          // Debug cut through: revisit the node while the edge is included
          if(debugMode){
            // In debug mode the node is not advanced. It is revisited only while this edge is in
            // the set.
            proceed = included;
            interrupted = true;
            break;
          }
          if (included && (!p.equals(Point.NONE))) {
            Edge previousEdge = (Edge) forward.get(p);
            if (previousEdge != null) {
              Object groupId = GroupIdFactory.groupFor(n, p);
              targetGroupMap.set(previousEdge, groupId);
              targetGroupMap.set(e, groupId);
            }
            forward.put(p, e);
          }
          ec_p.next();
          processEdge = ec_p.ok();
        }
        // Skips the node advance so the same node is handled again.
        if(interrupted)
          continue;
        nc.next();
        // Provide 'fast break'
        if(debugMode)
          break;
        proceed = nc.ok();
      }
    }
  }

  //****************************************************************************
  //--
  //****************************************************************************
  private void assignManualGroups(graphlib.layout.Graph sketchGraph, 
      EdgeCursor ec, DataMap sourceMap, Object sourceRep, 
      DataMap targetMap, Object targetRep){
    // Iterate over the graph
    EdgeCursor ec_p = ec;
    // Every edge in ec gets the same source and target value. A null value removes that end's
    // group.
    while(ec_p.ok()){
      Edge e = ec_p.edge();
      sourceMap.set(e, sourceRep);
      targetMap.set(e, targetRep);
      
      ec_p.next();
      // Fast break: debug flag
      if(debugMode)
        break;
    }
    return;
  }
  
}// end class EdgeGroupRouter
