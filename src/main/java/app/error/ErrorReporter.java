package app.error;

/**
 * Reports errors that a module does not throw: prints them on one line to standard error.
 */
public final class ErrorReporter {
    public static void report(Throwable error) {
        String message = error.getMessage();
        System.err.println("Error: " + error.getClass().getSimpleName()
                + (message == null ? "" : ": " + message));
    }
}
