package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JPanel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

/**
 * One popup row: a black fill when selected, a line along the bottom, and text inset 15 px.
 */
class CustomCombobox$ListCellPanel extends JPanel {

    String text;
    public boolean isSelected;
    public boolean cellHasFocus;

    public CustomCombobox$ListCellPanel(CustomCombobox combobox) {
        super();
        setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
        setOpaque(false);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fontMetrics = g.getFontMetrics();

        if (isSelected) {
            g2.setColor(Color.BLACK);
            g2.fillRect(2, 0, getWidth() - 4, getHeight() - 1);
        }

        g2.setColor(Theme.cellLineColor);
        // The bottom line separates rows.
        g2.drawRect(2, getHeight() - 1, getWidth() - 4, 1);

        Shape clip = g2.getClip();
        // Leaves 15 px on each side, so long text is cut off before the edges. These offsets are
        // unscaled, while the font is scaled.
        g2.setClip(15, clip.getBounds().y, getWidth() - 30, clip.getBounds().height);

        g2.setColor(Theme.cellTextColor);
        // setText must be called before painting, because drawString throws on null text.
        g2.drawString(text, 15, (getHeight() / 2) + 2 * fontMetrics.getDescent());

        g2.setClip(clip);
    }
}
