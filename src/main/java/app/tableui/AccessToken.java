package app.tableui;

/**
 * Marker type of a package-access constructor.
 */
final class AccessToken {
}
