package app.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializes and deserializes objects to and from an {@link java.io.ObjectOutputStream}
 * and an {@link java.io.ObjectInputStream}, and converts values between contexts.
 */
public interface Serializer {

  /**
   * Writes <code>value</code> for the given context to <code>sout</code>.
   * @see #readValue(app.table.Context, java.io.ObjectInputStream)
   * @param context the context of the value.
   * @param value the value to write.
   * @param sout the output stream to write to.
   * @throws IOException if an error occurs.
   */
  public void writeValue(final Context context, Object value, ObjectOutputStream sout) throws IOException;

  /**
   * Reads a value for the given context from <code>sin</code>.
   * @see #writeValue(app.table.Context, java.lang.Object, java.io.ObjectOutputStream)
   * @param context the context of the value.
   * @param sin the input to read from.
   * @return the value that was read.
   * @throws IOException if an error occurs.
   */
  public Object readValue(Context context, ObjectInputStream sin) throws IOException;

  /**
   * Converts <code>value</code> from <code>context</code> to <code>toDomain</code>.
   * @param context the context of the value.
   * @param value the value to be transformed.
   * @param toDomain the target context.
   * @return an object that represents the transformed value.
   */
  public Object transformValue(Context context, Object value, Context toDomain);
}
