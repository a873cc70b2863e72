package app.tableui;

import java.awt.Color;

/**
 * Colours of an option editor; a null colour takes the default one.
 */
public class ItemStyle {
    public Color infoBackground;
    public Color infoForeground;
    public Color infoSelectionBackground;
    public Color infoSelectionForeground;
    public Color tableBackground;
    public Color tableForeground;
    public Color tableSelectionBackground;
    public Color tableSelectionForeground;
    public Color gridColor;
    public Color viewportBackground;
}
