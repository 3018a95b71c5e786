package def.CustomItems;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A scroll bar without arrow buttons and with a slim rounded thumb. The track is filled with
 * bgColor, or left transparent when it is null.
 */
class CustomScrollBarUI extends BasicScrollBarUI implements AdjustmentListener {
    private final Component view;
    private final Color bgColor;

    /**
     * view, when given, is repainted on every scroll step: the viewport is not opaque, so the old
     * content would otherwise smear.
     */
    CustomScrollBarUI(Component view, Color bgColor) {
        this.view = view;
        this.bgColor = bgColor;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        if (view != null)
            scrollbar.addAdjustmentListener(this);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        scrollbar.removeAdjustmentListener(this);
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        view.repaint();
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return createZeroButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createZeroButton();
    }

    private JButton createZeroButton() {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
        if (bgColor != null) {
            g.setColor(bgColor);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        if (r.isEmpty() || !scrollbar.isEnabled())
            return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Translucent white shows on dark and light backgrounds alike. The thumb is inset 3 px on
        // every side, so it stays slim inside the track.
        g2.setColor(new Color(255, 255, 255, 90));
        int arc = Math.min(r.width, r.height) - 6;
        g2.fillRoundRect(r.x + 3, r.y + 3, r.width - 6, r.height - 6, arc, arc);
    }
}
