/*
 * Transparent, borderless label. setBounds scales its values through ScaleManager, while
 * setBounds_XYWH takes raw pixels. Text antialiasing is turned on through the Graphics in
 * paintComponent.
 */
package def.CustomItems;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

import j2me.managers.ScaleManager;

public class CustomLabel extends JLabel {

    public CustomLabel(String text) {
        super(text);
        setOpaque(false);
        // Clears the component's text-antialiasing client property. The hint is instead set on the
        // Graphics in paintComponent.
        putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, null);
    }

    public CustomLabel() {
        setOpaque(false);
        putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, null);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(width),
                ScaleManager.getInstance().scale(height));
    }

    /**
     * Calls super.setBounds directly, so this route skips the scaling override.
     */
    public void setBounds_XYWH(int x, int y, int width, int height) {
        super.setBounds(
                x,
                y,
                width,
                height);
    }

    @Override
    public void paintBorder(Graphics g) {
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        super.paintComponent(g2);
    }

}
