package app.edgegroup;

import graphlib.base.DataMap;
import app.layout.LayoutChain;
import app.layout.LayoutSequence;
import app.layout.SelectionProcessor;
import app.layout.exec.LayoutExecutor;
import app.layout.router.LayoutContext;
import app.layout.stage.Padding;
import app.table.Graph;
import app.table.GraphUtil;
import app.tableui.Options;
import app.tableui.OptionGroup;

/**
 * Layout module that configures and runs the organic edge router.
 */
public class OrganicEdgeRouter extends AbstractEdgeRouter {
  
  protected static final String
    ALGORITHM_ID = "ORGANIC_EDGE_ROUTER",
    LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS",
    SELECTION_ONLY_OPTION = "SELECTION_ONLY",
    MINIMAL_NODE_DISTANCE_OPTION = "MINIMAL_NODE_DISTANCE",
    USE_BENDS_OPTION = "USE_BENDS",
    ROUTE_ONLY_NECESSARY_OPTION = "ROUTE_ONLY_NECESSARY",
    ALLOW_MOVING_NODES_OPTION = "ALLOW_MOVING_NODES";
  
  public OrganicEdgeRouter() {
    super(ALGORITHM_ID);
  }
  
  @Override
  protected Options createDefaultOptions() {
    Options options = new Options(getName());
    // This context is only read for its default values and is never run.
    LayoutContext context = new LayoutContext();
    // Create the option group.
    OptionGroup group = new OptionGroup();
    group.setAttribute(
        "OptionGroup.title",
        LAYOUT_OPTIONS_KEY);
    // Create the options.
    // Selection Only.
    group.add(options.addBool(SELECTION_ONLY_OPTION, false));
    // Minimal Node Distance.
    group.add(options.addInt(
        MINIMAL_NODE_DISTANCE_OPTION,
        (int) context.getMinimalNodeDistance(),
        10,
        300));
    // Use Bends.    
    group.add(options.addBool(USE_BENDS_OPTION, context.isUsingBends()));
    // Route only necessary.
    group.add(options.addBool(ROUTE_ONLY_NECESSARY_OPTION, !context.isRouteAllEdges()));
    // Allow moving nodes.
    group.add(options.addBool(ALLOW_MOVING_NODES_OPTION, false));
    // Return the options.
    return options;
  }
  
  @Override
  protected void doLayout() {
    LayoutContext context = new LayoutContext();
    Options options = getOptions();
    // This must come before the bends check below, which reads the value copied from the options.
    applyOptions(context, options);
    // Create the chain.
    LayoutChain chain = new LayoutChain();
    // If nodes can be moved, use a padding layout.
    if (options.getBool(ALLOW_MOVING_NODES_OPTION)) {
      // Create a pre-sequence.
      LayoutSequence sequence = new LayoutSequence();
      sequence.add(context.createPreparationStage());
      sequence.add(new Padding(0.0));
      // Add the sequence to the chain.
      chain.append(sequence);
    }
    // If bends are used, route through the selection processor.
    if (context.isUsingBends()) {
      // Create the selection processor.
      SelectionProcessor selectionProcessor = new SelectionProcessor();
      selectionProcessor.setSelectionKey(LayoutContext.EDGE_SELECTION_KEY);
      selectionProcessor.setSelectionOnly(options.getBool(SELECTION_ONLY_OPTION));
      selectionProcessor.setCoreLayout(context);
      // Add to the chain.
      chain.append(selectionProcessor);
      // Also add the router itself when the flag is set.
      if (LayoutAlgorithm.debugMode) {
        chain.append(context);
      }
    } else {
      // Add the router directly to the chain.
      chain.append(context);
    }
    // Get the graph.
    Graph graph = getGraph();
    // Register the selection data.
    prepareSelection(graph, options);
    // Execute the layout.
    try {
      // Cleanup runs in the finally block, so the graph data is restored even when execution
      // throws.
      launchLayouter(new LayoutExecutor(chain));
    } finally {
      // Restore the data replaced for the layout.
      cleanupSelection(graph, options);
    }
  }
  
  /**
   * Registers the selection data used when only the selection is routed.
   * 
   * @param graph The graph being laid out.
   * @param options The layout options.
   */
  protected void prepareSelection(Graph graph, Options options) {
    if (options.getBool(SELECTION_ONLY_OPTION)) {
      // Register the selection under both keys.
      DataMap selectionMap = GraphUtil.createSelectionMap(graph);
      // The old value is saved before it is overwritten so that cleanup can put it back. Both keys
      // end up pointing to the same selection map.
      saveDataProvider(graph, SelectionProcessor.SELECTION_KEY);
      graph.addDataProvider(SelectionProcessor.SELECTION_KEY, selectionMap);
      saveDataProvider(graph, LayoutContext.EDGE_SELECTION_KEY);
      graph.addDataProvider(LayoutContext.EDGE_SELECTION_KEY, selectionMap);
    }
  }
  
  /**
   * Restores the data that was replaced by the selection data.
   * 
   * @param graph The graph being laid out.
   * @param options The layout options.
   */
  protected void cleanupSelection(Graph graph, Options options) {
    // This must see the same option value as in prepareSelection, or saved data is never restored.
    if (options.getBool(SELECTION_ONLY_OPTION)) {
      // Data is restored in the reverse order it was saved.
      restoreDataProvider(graph, LayoutContext.EDGE_SELECTION_KEY);
      restoreDataProvider(graph, SelectionProcessor.SELECTION_KEY);
    }
  }
  
  /**
   * Copies values from an option store into a context.
   * 
   * @param context The context to copy values <em>into</em>.
   * @param options The options to copy values <em>from</em>.
   */
  protected void applyOptions(LayoutContext context, Options options) {
    context.setMinimalNodeDistance(options.getInt(MINIMAL_NODE_DISTANCE_OPTION));
    context.setUsingBends(options.getBool(USE_BENDS_OPTION));
    // The option is stored inverted: "route only necessary" being true means the context does not
    // route all edges.
    context.setRouteAllEdges(!options.getBool(ROUTE_ONLY_NECESSARY_OPTION));
  }
  
}
