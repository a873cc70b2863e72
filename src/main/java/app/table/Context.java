package app.table;

/** The context a value is written, read or converted in, by a {@link Serializer}. */
public interface Context {
}
