/*
 * Panel whose border painting draws a dark frame, or a red one when the background is Color.RED.
 * It then draws a light inner area starting 20 px down, and the TitledBorder's title in a strip at
 * the top. The arc sizes of 0 make the rounded rectangles plain rectangles.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CustomJPanel extends JPanel {

    public static final Color bgColor = Color.decode("#43464d");
    public static final Color bgtColorIn = Color.decode("#f0f0f0");
    public static final Color textColor = Color.decode("#f4f4f4");
    public static final Font textFont = new Font("Verdana", Font.BOLD, 13);

    @Override
    protected void paintBorder(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (getBackground().equals(Color.RED)) {
            g2.setColor(Color.RED);
        } else {
            g2.setColor(bgColor);
        }
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 0, 0);
        g2.setColor(bgtColorIn);
        // The inner area is inset 3 px on the sides and bottom and starts at y 20, which leaves
        // the title strip dark.
        g2.fillRoundRect(3, 20, getWidth() - 6, getHeight() - 23, 0, 0);

        // Title of the TitledBorder, if one is set
        try {
            g2.setColor(textColor);
            g2.setFont(textFont);
            // When the border is not a TitledBorder, the ClassCastException is caught and no title
            // is drawn. A null title is caught the same way.
            g2.drawString(((TitledBorder) getBorder()).getTitle(), 8, 14);
        } catch (Exception ex) {
        }
    }
}
