/*
 * Non-opaque panel that stretches an image over its whole area or, when there is no image, fills
 * bgColor. An image takes precedence over the colour, and setBgColor clears the image so the
 * colour shows. setListener stores a ChangeListener and attaches a mouse listener. pokeListener
 * forwards to it. Helpers report the right and bottom edges in the parent's coordinates.
 */
package def.CustomItems;

import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class CustomImagePanel extends JPanel {

    public ChangeListener listener;
    private BufferedImage image;
    private Color bgColor;

    public CustomImagePanel() {
        setOpaque(false);
    }

    public CustomImagePanel(String path) {
        setOpaque(false);
        setImage(path);
    }

    public void initMouseListener() {
        addMouseListener(new CustomImagePanelMouseListener(this));
    }

    public void setBounds_XYWH(int x, int y, int width, int height) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(width),
                ScaleManager.getInstance().scale(height));
    }

    /**
     * The height is passed through unscaled; x, y and width are scaled.
     */
    public void setBounds_XYW(int x, int y, int width, int height) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(width),
                height);
    }

    public void setImage(BufferedImage _image) {
        image = _image;
        repaint();
    }

    public void setImage(String path) {
        if (path != null) {
            setImage(ImageLoader.getInstance().loadImage(path));
        }
    }

    public void setBgColor(Color _bgColor) {
        bgColor = _bgColor;
        image = null;
        repaint();
    }

    /**
     * Accepts hex such as "#ff8000", which becomes 0xff8000; every '#' is removed before parsing.
     * On null or unparsable input the exception is swallowed and the colour and image stay
     * unchanged.
     */
    public void setBgColorByStr(String _bgColor) {
        try {
            setBgColor(new Color(Integer.parseInt(_bgColor.replace("#", ""), 16)));
        } catch (Exception ex) {
        }
    }

    public int getPositionBottom() {
        return getLocation().y + getHeight();
    }

    public int getPositionRight() {
        return getLocation().x + getWidth();
    }

    /**
     * Each call adds another mouse listener, so calling it twice registers two.
     */
    public void setListener(ChangeListener _listener) {
        listener = _listener;
        initMouseListener();
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);
        }
    }

    public void onDoubleClick() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (image != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        } else if (bgColor != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
