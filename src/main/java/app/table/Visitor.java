package app.table;

/**
 * A simple callback interface.
 * An event can be sent to a Visitor instance to notify it about
 * the occurrence of the event.
 */
public interface Visitor {

  /**
   * Called with each event this visitor is notified about.
   */
  public void accept( Event e );

}
