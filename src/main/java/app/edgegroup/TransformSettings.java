/*
 * Lets the user pick one graph transformation and its parameters, then runs it. A single
 * GraphTransformer field is shared by both methods. createDefaultOptions reads its current values
 * as defaults, and doLayout writes the chosen options back into it before launchLayouter, so a
 * later options table starts from the last run's values.
 */
package app.edgegroup;

import app.layout.transformer.GraphTransformer;
import app.tableui.ConditionalBinder;
import app.tableui.OptionGroup;
import app.tableui.Options;

import java.awt.Dimension;

public class TransformSettings extends AbstractEdgeRouter
{
	private GraphTransformer transformer = new GraphTransformer();
	
	private static final String translateXKey = "TRANSLATE_X";
	private static final String translateYKey = "TRANSLATE_Y";
	private static final String scaleFactorKey = "SCALE_FACTOR";
	private static final String actOnSelectionOnlyKey = "ACT_ON_SELECTION_ONLY";
	private static final String scaleNodeSizeKey = "SCALE_NODE_SIZE";
	private static final String applyBestFitRotationKey = "APPLY_BEST_FIT_ROTATION";
	private static final String rotationAngleKey = "ROTATION_ANGLE";
	private static final String operationKey = "OPERATION";
	private static final String graphTransformerKey = "GRAPH_TRANSFORMER";
	
	private static final String translateOperation = "TRANSLATE";
	private static final String scaleOperation = "SCALE";
	private static final String rotateOperation = "ROTATE";
	private static final String mirrorOnYAxisOperation = "MIRROR_ON_Y-AXIS";
	private static final String mirrorOnXAxisOperation = "MIRROR_ON_X-AXIS";
	
	/**
	 * Each name's position here is the index that doLayout passes to setOperation, so reordering
	 * this array changes which operation an index selects.
	 */
	private static String[] operationNames = new String[] {
			mirrorOnXAxisOperation, mirrorOnYAxisOperation, rotateOperation, scaleOperation, translateOperation
	};
	
	/**
	 * Remembers whether the last run used best-fit rotation, and it becomes the default of the
	 * matching checkbox.
	 */
	private boolean applyBestFitRotation = false;
	
	public TransformSettings()
	{
		super(graphTransformerKey);
	}
	
	public Options createDefaultOptions()
	{
		Options options = new Options(getName());
		
		options.addEnum(operationKey, operationNames, transformer.getOperation());
		ConditionalBinder cb = new ConditionalBinder(options);

		{
			// This entry is added outside any group, so the binder does not tie it to one
			// operation.
			options.addBool(actOnSelectionOnlyKey, false);
			
			OptionGroup g = new OptionGroup();
			
			cb.bind(operationKey, rotateOperation, g);
			g.setAttribute("OptionGroup.title", rotateOperation);
		
			// The transformer's angle is truncated to an int for this entry, which is bounded to
			// -360..360.
			g.add(options.addInt(rotationAngleKey, (int)transformer.getRotationAngle(), -360, 360));
			g.add(options.addBool(applyBestFitRotationKey, applyBestFitRotation));
		}
		
		{
			OptionGroup g = new OptionGroup();
			
			cb.bind(operationKey, scaleOperation, g);
			g.setAttribute("OptionGroup.title", scaleOperation);
		
			g.add(options.addDouble(scaleFactorKey, transformer.getScaleFactor(), 0.1, 10));
			g.add(options.addBool(scaleNodeSizeKey, transformer.isScaleNodeSize()));
		}
		
		{
			OptionGroup g = new OptionGroup();
			cb.bind(operationKey, translateOperation, g);
			g.setAttribute("OptionGroup.title", translateOperation);
			g.add(options.addDouble(translateXKey, transformer.getTranslateX()));
			g.add(options.addDouble(translateYKey, transformer.getTranslateY()));
		}
		
		return options;
	}
	
	public void doLayout()
	{
		Options options = getOptions();
		
		transformer.setOperation(options.getChoiceIndex(operationKey));
		// Every parameter is copied whatever the operation, including the ones in groups bound to
		// other choices.
		transformer.setRotationAngle(options.getInt(rotationAngleKey));
		transformer.setScaleFactor(options.getDouble(scaleFactorKey));
		transformer.setScaleNodeSize(options.getBool(scaleNodeSizeKey));
		transformer.setTranslateX(options.getDouble(translateXKey));
		transformer.setTranslateY(options.getDouble(translateYKey));
		transformer.setSelectionOnly(options.getBool(actOnSelectionOnlyKey));
		
		// Best fit needs the checkbox on, ROTATE as the operation and a view. With an 800 by 600
		// view, findBestFitRotationAngle gets 800 and 600, and its angle replaces the one set from
		// the options above.
		if(options.getBool(applyBestFitRotationKey) && options.getString(operationKey).equals(rotateOperation) && getView() != null)
		{
			applyBestFitRotation = true;
			
			// Rotation angle that best fits the graph into the current view size
			Dimension size = getView().getSize();
			transformer.setRotationAngle(GraphTransformer.findBestFitRotationAngle(getGraph(), size.width, size.height));
			// In debug mode the flag is cleared again, so the next default options show the
			// checkbox off even after a best-fit run.
			if(LayoutAlgorithm.debugMode)
				applyBestFitRotation = false;
		}
		else
			applyBestFitRotation = false;
		
		launchLayouter(transformer);
	}
}
