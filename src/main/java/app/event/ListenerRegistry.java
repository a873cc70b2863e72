package app.event;

/**
 * Registry of the listeners of a layout algorithm. The algorithm creates one per instance and hands it
 * to subclasses through getListeners().
 */
public class ListenerRegistry {
}
