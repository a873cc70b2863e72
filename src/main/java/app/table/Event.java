package app.table;

/** Something that happened, sent to a {@link Visitor}. */
public class Event {
}
