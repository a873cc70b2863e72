package app.edgegroup;

import app.layout.BalloonLayoutCore;
import app.layout.random.RandomSource;

/**
 * Random layout that runs a {@link RandomSource} with a new seed each time.
 */
public class RandomLayout extends AbstractEdgeRouter {
    
    /**
     * Set only in prepare(), which runs before doLayout().
     */
    private RandomSource randomSource;

    public RandomLayout() {
        super("Random");
    }

    /**
     * Creates the random source, configures its core and restricts it
     * to the visible region of the view, if there is one.
     */
    public void prepare() {
        
        randomSource = new RandomSource();
        BalloonLayoutCore core = randomSource.getLayoutCore();
        core.setMode(BalloonLayoutCore.COMPONENTS_SIDE_BY_SIDE);
        // Without a view, no region is set and the random source keeps its own default region.
        if(getView() != null)
            randomSource.setRegion(getView().getVisibleRect());
    }
    
    
    /**
     * Does nothing.
     */
    public void onSettingsChanged() {}

    
    /**
     * Initializes the <code>RandomSource</code> with a new 
     * seed and runs the layout.
     */
    public void doLayout() {
        
        // Time-based seeds make consecutive runs differ. Two runs in the same millisecond get the
        // same seed.
        randomSource.setSeed(System.currentTimeMillis());
        launchLayouter(randomSource);
    }

}
