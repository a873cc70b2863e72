/*
 * Runs a parallel-edge routing pass that is configured from user options. createDefaultOptions
 * builds the options, and execute copies them into the EdgeParameters that the Runner context
 * returns before launching the layouter. setupSelection and cleanupSelection bracket the run. The
 * first may swap the graph's scope and master-edge data providers for ones built from the current
 * selection. The second restores the saved providers afterwards.
 */
package app.edgegroup;

import app.core.EdgeParameters;
import app.core.Runner;
import graphlib.base.NodeMap;
import app.table.Graph;
import app.table.GraphUtil;
import app.tableui.ConditionalBinder;
import app.tableui.Options;

public class ParallelEdgesAlgorithm extends AbstractEdgeRouter
{
	private static final String PARALLEL_EDGES_NAME = "PARALLEL_EDGES";

	protected static final String SCOPE_PARAM = "SCOPE";
	protected static final String ALL_EDGES_VALUE = "ALL_EDGES";
	protected static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
	protected static final String AT_SELECTED_NODES_VALUE = "AT_SELECTED_NODES";

	protected static final String USE_SELECTED_EDGES_AS_MASTER_PARAM = "USE_SELECTED_EDGES_AS_MASTER";
	protected static final String CONSIDER_EDGE_DIRECTION_PARAM = "CONSIDER_EDGE_DIRECTION";
	protected static final String USE_ADAPTIVE_LINE_DISTANCE_PARAM = "USE_ADAPTIVE_LINE_DISTANCE";
	protected static final String LINE_DISTANCE_PARAM = "LINE_DISTANCE";
	protected static final String JOINS_ENDS_PARAM = "JOINS_ENDS";
	protected static final String JOIN_DISTANCE_PARAM = "JOIN_DISTANCE";

	public ParallelEdgesAlgorithm()
	{
		super(PARALLEL_EDGES_NAME);
	}

	/*
	 * Parameters
	 */

	@Override
	public Options createDefaultOptions()
	{
		Options parameters = new Options(getName());
		ConditionalBinder binder = new ConditionalBinder(parameters);
		EdgeParameters defaultParams = new EdgeParameters();

		// Default index 0 selects ALL_EDGES, the one scope for which setupSelection installs no
		// scope provider.
		parameters.addEnum(SCOPE_PARAM, new String[] { ALL_EDGES_VALUE, SELECTED_EDGES_VALUE, AT_SELECTED_NODES_VALUE }, 0);
		parameters.addBool(USE_SELECTED_EDGES_AS_MASTER_PARAM, false);
		parameters.addBool(CONSIDER_EDGE_DIRECTION_PARAM, defaultParams.isConsiderEdgeDirection());
		parameters.addBool(USE_ADAPTIVE_LINE_DISTANCE_PARAM, defaultParams.isAdaptiveLineDistance());
		// Each int option is bounded to 0..50, and the cast truncates a fractional default toward
		// zero, so 7.9 would become 7.
		parameters.addInt(LINE_DISTANCE_PARAM, (int) defaultParams.getLineDistance(), 0, 50);
		parameters.addBool(JOINS_ENDS_PARAM, defaultParams.isJoinEnds());
		parameters.addInt(JOIN_DISTANCE_PARAM, (int) defaultParams.getJoinDistance(), 0, 50);

		// The join distance is only editable while joining ends is switched on
		binder.bind(JOINS_ENDS_PARAM, Boolean.TRUE, JOIN_DISTANCE_PARAM);

		return parameters;
	}

	/*
	 * Execute
	 */

	@Override
	public void execute()
	{
		Runner context = new ExecutionContext(this);
		context.prepare();
		context.setEnabled(true);

		Options parameters = getOptions();
		// Cast assumes the context hands back EdgeParameters; the settings written here are the
		// ones launchLayouter runs with.
		EdgeParameters edgeParameters = (EdgeParameters) context.getParameters();
		// Settings are copied before launchLayouter so the run sees the user's values rather than
		// the EdgeParameters defaults.
		loadSettings(edgeParameters, parameters);
		Graph graph = getGraph();
		setupSelection(graph, parameters);

		try
		{
			launchLayouter(context);
		}
		finally
		{
			// Runs even when launchLayouter throws, so the graph always gets its earlier providers back.
			// It must read the same SCOPE and master values that setupSelection read, or it would
			// restore a key that was never saved.
			cleanupSelection(graph, parameters);
		}
	}

	/**
	 * The scope key and the master key are handled independently, so one run may replace neither,
	 * one or both providers. With ALL_EDGES and master off, the graph is left untouched.
	 */
	protected void setupSelection(Graph graph, Options parameters)
	{
		String scope = parameters.getString(SCOPE_PARAM);

		if (scope.equals(AT_SELECTED_NODES_VALUE))
		{
			NodeMap nodes = GraphUtil.getSelectedNodes(graph);

			// The current provider is saved before it is overwritten, which is what lets
			// cleanupSelection put it back.
			saveDataProvider(graph, EdgeParameters.SCOPE_KEY);
			graph.addDataProvider(EdgeParameters.SCOPE_KEY, new NodeSelectionHandler(this, nodes));
		}
		else if (scope.equals(SELECTED_EDGES_VALUE))
		{
			saveDataProvider(graph, EdgeParameters.SCOPE_KEY);
			graph.addDataProvider(EdgeParameters.SCOPE_KEY, GraphUtil.getSelectedEdges(graph));
		}

		if (parameters.getBool(USE_SELECTED_EDGES_AS_MASTER_PARAM))
		{
			saveDataProvider(graph, EdgeParameters.MASTER_EDGES_KEY);
			// The same selected edges can serve both as the scope and as the masters when
			// SELECTED_EDGES is combined with this option.
			graph.addDataProvider(EdgeParameters.MASTER_EDGES_KEY, GraphUtil.getSelectedEdges(graph));
		}
	}

	/**
	 * Restores the providers in the reverse order of setupSelection, master key first and then
	 * scope key. Each branch repeats the matching condition from setupSelection, so only keys that
	 * were saved get restored.
	 */
	protected void cleanupSelection(Graph graph, Options parameters)
	{
		if (parameters.getBool(USE_SELECTED_EDGES_AS_MASTER_PARAM))
		{
			restoreDataProvider(graph, EdgeParameters.MASTER_EDGES_KEY);
		}

		String scope = parameters.getString(SCOPE_PARAM);

		if (scope.equals(AT_SELECTED_NODES_VALUE) || scope.equals(SELECTED_EDGES_VALUE))
		{
			restoreDataProvider(graph, EdgeParameters.SCOPE_KEY);
		}
	}

	/**
	 * Auto mode is always switched off here. The integer options are read back with getDouble, so
	 * a line distance of 10 becomes 10.0.
	 */
	protected void loadSettings(EdgeParameters defaultParams, Options parameters)
	{
		defaultParams.setAutoMode(false);
		defaultParams.setConsiderEdgeDirection(parameters.getBool(CONSIDER_EDGE_DIRECTION_PARAM));
		defaultParams.setAdaptiveLineDistance(parameters.getBool(USE_ADAPTIVE_LINE_DISTANCE_PARAM));
		defaultParams.setLineDistance(parameters.getDouble(LINE_DISTANCE_PARAM));
		defaultParams.setJoinEnds(parameters.getBool(JOINS_ENDS_PARAM));
		defaultParams.setJoinDistance(parameters.getDouble(JOIN_DISTANCE_PARAM));
	}
}
