package app.table;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A background of one colour. Without a colour of its own it shows its owner's background colour.
 */
public class ColorBackground extends GraphElement {

  private Color color;

  public ColorBackground(EditableGraphData owner) {
    super(owner);
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void paint(Graphics2D g, Rectangle area) {
    Color c = color != null ? color : owner.getBackground();
    if (c != null) {
      // Src replaces the pixels, so a transparent colour clears them.
      g.setComposite(AlphaComposite.Src);
      g.setColor(c);
      g.fill(area);
      g.setComposite(AlphaComposite.SrcOver);
    }
  }
}
