/*
 * Panel filled with the theme background colour and framed by borderSize nested 1 px rectangles in
 * the theme border colour.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import j2me.managers.Theme;

public class CustomPanel extends JPanel {

    public int borderSize;

    public CustomPanel(int _border) {
        borderSize = _border;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(new Color(Theme.panelBackgroundColor));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(new Color(Theme.panelBorderColor));
        // Each pass moves the rectangle one pixel in. Example: borderSize 2 on 100x50 draws
        // (0,0,99,49) and (1,1,97,47).
        for (int i = 0; i < borderSize; i++) {
            g.drawRect(i, i, getWidth() - (2 * i) - 1, getHeight() - (2 * i) - 1);
        }
    }
}
