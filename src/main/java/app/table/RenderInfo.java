package app.table;

/** Describes a renderer; a {@link GraphRenderer} hands out its own. */
final class RenderInfo {
}
