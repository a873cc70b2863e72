/*
 * Reads colours and icons from UIManager and returns a fallback whenever the look and feel defines
 * no value under the key.
 */
package app.tableui;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Colours and icons of the look and feel (UIManager), with fallbacks.
 */
final class Theme {
    static Icon blankIcon() {
        // A 16 by 16 ARGB image starts with every pixel at zero alpha, so this icon is fully
        // transparent.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    static Icon expandIcon() {
        Icon icon = UIManager.getIcon("Tree.expandedIcon");
        return icon != null ? icon : blankIcon();
    }

    static Color color(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }
}
