package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Provides an adapter for using geometric line sink functionality based
 * on a given graphics context.
 * This is a helper class.
 */
class LineSink implements LineHandler {

  private final Graphics2D g;
  private final LineRenderer owner;
  
  LineSink( LineRenderer owner, Graphics2D g ) {
    this.owner = owner;
    this.g = g;
  }
  
  /**
   * Each line is stroked at once on the graphics context given at construction.
   */
  public void handleLine( Line2D line ) {
    g.draw( line );
  }
}
