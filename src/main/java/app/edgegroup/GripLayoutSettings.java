/*
 * Exposes the GRIP settings as an editable options table and turns the chosen values into a layout
 * run. createDefaultOptions takes each default from a freshly built GripSettings. doLayout reads
 * the same keys back into another new GripSettings and passes it to launchLayouter, so the keys
 * used by the two methods must match.
 */
package app.edgegroup;

import app.layout.BalloonLayoutCore;
import app.layout.organic.GripSettings;
import app.tableui.Options;

public class GripLayoutSettings extends AbstractEdgeRouter
{
	private static final String gripKey = "GRIP";
	private static final String allowMultiThreadingKey = "ALLOW_MULTI_THREADING";
	private static final String deterministicModeKey = "DETERMINISTIC_MODE";
	private static final String smartInitialPlacementKey = "SMART_INITIAL_PLACEMENT";
	private static final String useNodeSizesKey = "USE_NODE_SIZES";
	private static final String initialTemperatureKey = "INITIAL_TEMPERATURE";
	private static final String finalRoundsKey = "FINAL_ROUNDS";
	private static final String initialRoundsKey = "INITIAL_ROUNDS";
	private static final String preferredEdgeLengthKey = "PREFERRED_EDGE_LENGTH";

	
	public GripLayoutSettings()
	{
		super(gripKey);
		
	}
	
	public Options createDefaultOptions()
	{
		Options options = new Options(getName());
		GripSettings settings = new GripSettings();
		
		// Each integer entry gets a lower and an upper bound, and only final rounds may go down to
		// 0.
		options.addInt(preferredEdgeLengthKey, settings.getPreferredEdgeLength(), 5, 300);
		options.addInt(initialRoundsKey, settings.getInitialRounds(), 5, 50);
		options.addInt(finalRoundsKey, settings.getFinalRounds(), 0, 100);
		options.addInt(initialTemperatureKey, settings.getInitialTemperature(), 5, 30);
		options.addBool(useNodeSizesKey, settings.isNodeSizeAware());
		options.addBool(deterministicModeKey, settings.isDeterministic());
		// Multithreading defaults to on here instead of taking its default from GripSettings.
		options.addBool(allowMultiThreadingKey, true);
		
		return options;
	}
	
	public void doLayout()
	{
		Options options = getOptions();
		GripSettings settings = new GripSettings();
		
		settings.setPreferredEdgeLength(options.getInt(preferredEdgeLengthKey));
		settings.setInitialRounds(options.getInt(initialRoundsKey));
		settings.setFinalRounds(options.getInt(finalRoundsKey));
		settings.setInitialTemperature(options.getInt(initialTemperatureKey));
		
		// Smart initial placement is always switched on, and no option is read for it.
		settings.setSmartInitialPlacement(true);
		settings.setNodeSizeAware(options.getBool(useNodeSizesKey));
		settings.setDeterministic(options.getBool(deterministicModeKey));
		settings.setMultiThreadingAllowed(options.getBool(allowMultiThreadingKey));
		
		// The layout core mode is set before launchLayouter, so the run places components side by
		// side.
		settings.getLayoutCore().setMode(BalloonLayoutCore.COMPONENTS_SIDE_BY_SIDE);

		launchLayouter(settings);
	}
}
