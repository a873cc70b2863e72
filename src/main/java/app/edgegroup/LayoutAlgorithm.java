package app.edgegroup;

import app.tableui.Options;
import app.tableui.OptionReader;
import app.table.Graph;
import app.table.GraphData;
import app.table.EditableGraphData;
import app.event.ListenerRegistry;

import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

/**
 * Abstract base class for all layout algorithms. A <code>LayoutAlgorithm</code> is a facility
 * that can be applied to a <code>Graph</code> and performs a layout operation on it.
 * This class implements only the infrastructure for running the algorithm. The interface of the
 * layout algorithm to the runner of the algorithm is
 * defined by the two methods {@link #run} and {@link #runInBackground}.
 */
public abstract class LayoutAlgorithm {
  /**
   * Represents the state of the layout algorithm that has not has its layout method
   * invoked.
   */
  public final static short STATE_NEW = 0;
  /**
   * Represents the state of the layout algorithm that is currently running.
   */
  public final static short STATE_RUNNING = 1;
  /**
   * Represents the state of the layout algorithm that has completed the layout routine
   * run.
   */
  public final static short STATE_FINISHED = 2;

  /**
   * The current state of this <code>LayoutAlgorithm</code>. The current state corresponds to one of the constants defined in this class.
   */
  private short state;

  /**
   * The name of this <code>LayoutAlgorithm</code> object. Subclasses may change the name
   * at runtime.
   */
  private String name;

  /**
   * The description of this <code>LayoutAlgorithm</code>.
   */
  private String description;

  /**
   * The hint of this <code>LayoutAlgorithm</code>.
   */
  private String hint;

  private ListenerRegistry listeners = new ListenerRegistry();

  /**
   * The Graph that this <code>LayoutAlgorithm</code> is operating on
   */
  private Graph graph;

  /**
   * Options object that will be applied to this <code>LayoutAlgorithm</code> when the layout routine is run.
   */
  private Options options;

  /**
   * Set to true by both constructors. It is read once per run to decide whether the graph records
   * an undo step before execute.
   */
  private boolean undoable;

  /**
   * Manages the registered intervals and notifies them about the stages of a layout run.
   */
  protected final Realizer realizer;

  /**
   * When set, {@link #runInBackground} also runs the layout in the calling thread.
   */
  public static boolean debugMode = false;

  /**
   * Creates a <code>LayoutAlgorithm</code>.
   * @param name The name of the <code>LayoutAlgorithm</code> to be created.
   */
  public LayoutAlgorithm(String name) {
    // Description and hint default to empty strings rather than null, so the getters never return
    // null for this constructor.
    this(name, "", "");
  }

  /**
   * Creates a <code>LayoutAlgorithm</code> with a name, description and hint.
   */
  public LayoutAlgorithm(String name, String description, String hint) {
    this.name = name;
    this.description = description;
    this.hint = hint;
    // The Realizer receives this object before any subclass constructor body has run, so subclass
    // fields are still unset at that point.
    this.realizer = new Realizer(this);
    this.undoable = true;
  }

  /**
   * Returns the <code>LayoutAlgorithm</code> name defined at creation.
   * @return The name of the <code>LayoutAlgorithm</code> defined at creation.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets a new name for the <code>LayoutAlgorithm</code> object.
   * @param name The new name of the <code>LayoutAlgorithm</code> object
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public String getHint() {
    return hint;
  }

  protected ListenerRegistry getListeners() {
    return listeners;
  }

  /**
   * Sets a <code>Graph</code> to the <code>LayoutAlgorithm</code> object.
   * @param graph The <code>Graph</code> to set
   */
  public void setGraph(Graph graph) {
    this.graph = graph;
  }

  /**
   * Returns the current graph.
   * @return the current graph.
   */
  protected Graph getGraph() {
    return graph;
  }

  public void removeInterval(Interval interval) {
    realizer.removeInterval(interval);
  }

  public void addInterval(Interval interval) {
    realizer.addInterval(interval);
  }

  public Interval[] getIntervals() {
    return realizer.getIntervals();
  }

  /**
   * A convenience method for obtaining the {@link GraphData} of the
   * current {@link #getGraph() graph}.
   * @return the GraphData that can be used to access custom graph data.
   */
  protected GraphData getGraphData() {
    // This dereferences getGraph() directly, so it throws NullPointerException until setGraph, run
    // or runInBackground has supplied a graph.
    return getGraph().getGraphData();
  }

  /**
   * A convenience method for obtaining the {@link EditableGraphData} of the
   * current {@link #getGraph() graph}.
   * @return the EditableGraphData or null if the data is not editable.
   */
  protected EditableGraphData getEditableGraphData() {
    GraphData gd = getGraph().getGraphData();
    // Callers must handle null, which is returned whenever the graph data is not editable.
    return (gd instanceof EditableGraphData) ? (EditableGraphData)gd : null;
  }

  /**
   * A convenience method for committing the additional graph data
   * after the layout has been done.
   * This implementation will commit the editable graph data of the current
   * {@link #getGraph() graph}, if this data is editable.
   * @see EditableGraphData#commit()
   */
  protected void commitGraphData() {
    GraphData gd = getGraph().getGraphData();
    // Graph data that is not editable is skipped without any notice.
    if (gd instanceof EditableGraphData) {
      ((EditableGraphData)gd).commit();
    }
  }

  /**
   * This method returns the Options of this <code>LayoutAlgorithm</code> which can be used
   * to define general behavior of the <code>LayoutAlgorithm</code>.
   * <br>
   * This implementation will consult {@link #createDefaultOptions} for a template
   * of a default Options object and, if the Options have no reader yet, register one
   * using {@link #registerOptions}.
   * @return the Options of this <code>LayoutAlgorithm</code>
   * @see #registerOptions
   * @see #createDefaultOptions
   */
  public Options getOptions() {
    // Options are created lazily on first access. The default createDefaultOptions returns null,
    // so a subclass that does not override it gets null here unless setOptions was called.
    if (options == null) {
      options = createDefaultOptions();
    }
    // Options passed to setOptions also get a reader here if they lack one. If no bundle is found,
    // the options stay without a reader and the class hierarchy is scanned again on every call.
    if (options != null && options.getReader() == null) {
      registerOptions(options);
    }
    return options;
  }

  /**
   * Scans the class hierarchy of this <code>LayoutAlgorithm</code>, starting with its own class,
   * for the first class whose fully qualified name denotes an available resource bundle
   * and adds a reader for that bundle to the specified Options.
   */
  protected void registerOptions(Options options) {
    OptionReader reader = new OptionReader();
    // The most specific class with a bundle wins, so a subclass bundle shadows its superclass. The
    // same reader is reused across failed lookups, and the loop stops after the first successful
    // addReader.
    for (Class clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        reader.loadBundle(clazz.getName());
        options.addReader(reader);
        return;
      } catch (MissingResourceException ex) {
        // no bundle for this class, try its superclass
      }
    }
  }

  /**
   * Returns a template Options object with a default layout what options can be
   * specified. Subclasses wishing a specific default layout for the automatically created
   * default Options may override this method to set their preferred default values.
   * This implementation returns null.
   */
  protected Options createDefaultOptions() {
    return null;
  }

  /**
   * Allows to specify an Options source for the Options that control various
   * behavior aspects of this <code>LayoutAlgorithm</code>.
   * If this method is not used or is called with a null parameter, the Options source of this <code>LayoutAlgorithm</code>
   * will be determined internally using the method {@link #getOptions}.
   * @param options The Options object that will provide the runtime options for this algorithm
   */
  public void setOptions(Options options) {
    this.options = options;
  }

  /**
   * Runs the layout routine of this <code>LayoutAlgorithm</code> in the calling thread.
   * @param graph The graph to apply the <code>LayoutAlgorithm</code>
   * @see #runInBackground
   */
  public void run(Graph graph) {
    runLayout(graph, false);
  }

  /**
   * Runs the layout routine of this <code>LayoutAlgorithm</code> in a background
   * thread created by {@link #createThread}.
   * @param graph The graph to apply the <code>LayoutAlgorithm</code>
   * @see #run
   */
  public void runInBackground(Graph graph) {
    runLayout(graph, true);
  }

  private void runLayout(Graph graph, boolean inBackground) {
    setGraph(graph);
    // Only STATE_NEW is set in this method. Moving to RUNNING or FINISHED is left to setState.
    state = STATE_NEW;

    if (inBackground) {
      // Both flags are captured in the calling thread before the worker starts. A later
      // setUndoable does not affect this run, and the EDT flag describes the caller's thread, not
      // the worker's.
      boolean isUndoable = isUndoable();
      boolean isEdt = SwingUtilities.isEventDispatchThread();
      Thread thread = createThread(new LayoutRunner(this, isUndoable, isEdt));
      thread.start();

      // With debugMode set, execution falls through, so the layout also runs synchronously in the
      // calling thread while the worker is started.
      if (!debugMode) {
        return;
      }
    }

    Graph g = getGraph();
    // beginChange and endChange are paired through finally, so the change bracket is closed even
    // when execute throws. The undo record is taken inside the bracket, before any layout step.
    g.beginChange();
    try {
      if (isUndoable()) {
        g.recordUndo();
      }
      execute();
    } finally {
      g.endChange();
    }
  }

  /**
   * This factory method is used to create a <code>Thread</code> for the new non-blocking
   * task of the layout algorithm for
   * a graph. The implementation of this method creates a thread with the name of the layout algorithm and
   * a low thread priority. Developers need to override this method if they develop a layout algorithm which
   * needs a specific setup for the task's thread.
   * @param runnable The new task of the layout algorithm to transfer into a new <code>Thread</code>.
   * @return A thread for the layout algorithm.
   */
  protected Thread createThread(Runnable runnable) {
    // The thread is named after the algorithm and started at minimum priority. Like any new
    // Thread, it inherits the daemon status of the thread that creates it.
    Thread thread = new Thread(runnable, getName());
    thread.setPriority(Thread.MIN_PRIORITY);
    return thread;
  }

  /**
   * Determines whether this algorithm is blocking. The default return value is false.
   * @return Whether this algorithm is blocking.
   */
  public boolean isBlocking() {
    return false;
  }

  /**
   * @return state one of <code>STATE_NEW</code>, <code>STATE_RUNNING</code>, or <code>STATE_FINISHED</code>.
   */
  public short getState() {
    return state;
  }

  /**
   * Sets the state of the LayoutAlgorithm.
   * @param aState one of <code>STATE_NEW</code>, <code>STATE_RUNNING</code>, or <code>STATE_FINISHED</code>.
   */
  protected void setState(short aState) {
    this.state = aState;
  }

  protected void prepare() {
  }

  protected abstract void doLayout();

  protected void onSettingsChanged() {
  }

  /**
   * The realizer is notified in a fixed order: started, prepared, laid out, then finished.
   * Finished fires even if onSettingsChanged throws, but it does not fire if prepare or doLayout
   * throws; in that case only the error is reported.
   * A failed run ends in STATE_FINISHED all the same, so it is no longer running.
   */
  protected void execute() {
    try {
      realizer.fireStarted();
      prepare();
      realizer.firePrepared();
      doLayout();
      realizer.fireLaidOut();
      try {
        onSettingsChanged();
      } finally {
        realizer.fireFinished();
      }
    } catch (RuntimeException ex) {
      // RuntimeExceptions and Errors are rethrown unless the realizer consumed them. Any other
      // Throwable is reported and then always swallowed.
      if (handleError(ex)) {
        throw ex;
      }
    } catch (Error e) {
      if (handleError(e)) {
        throw e;
      }
    } catch (Throwable t) {
        handleError(t);
    }
  }

  /**
   * Reports the given error to the realizer.
   * @return whether the error has not been consumed and should be rethrown.
   */
  protected boolean handleError(Throwable throwable) {
    // The consumed flag is read right after fireError, so it reflects how listeners handled this
    // particular error.
    realizer.fireError(throwable);
    setState(STATE_FINISHED);
    return !realizer.isErrorConsumed();
  }

  public boolean isUndoable() {
    return undoable;
  }

  public void setUndoable(boolean undo) {
    this.undoable = undo;
  }


}
