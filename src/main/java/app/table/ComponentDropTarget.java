/*
 * A DropTarget tied to one component and one listener, adding no behaviour beyond its superclass.
 */
package app.table;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

final class ComponentDropTarget extends DropTarget {
  public ComponentDropTarget(Component jc, DropTargetListener dtl) throws HeadlessException {
    super(jc, dtl);
  }
}
