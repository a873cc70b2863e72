/*
 * Holds one binding between a source and a target, with flags marking whether the binding is
 * directed and whether it is hidden.
 */
package app.table;

final class BindingInfo {
  BindingSource source;
  BindingTarget target;
  boolean directed;
  boolean hidden;

  BindingInfo( BindingSource source, BindingTarget target, boolean directed, boolean hidden ) {
    this.source = source;
    this.target = target;
    this.directed = directed;
    this.hidden = hidden;
  }
}
