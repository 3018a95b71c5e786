/*
 * Label that draws one BufferedImage. The image either keeps its proportions at the percentage in
 * ratio, centred, or is stretched to the full size when autoFit is set; with no image it fills
 * bgColor. Images come from a resource path, a ready BufferedImage, or downloadImage through
 * ScreenManager.mediaManager, which calls downloadFinished on this object. Each finished download
 * repaints and notifies the ChangeListener. The setBounds variants scale values through
 * ScaleManager.
 */
package def.CustomItems;

import j2me.ScreenManager;
import j2me.listeners.ChangeListener;
import j2me.listeners.DownloadListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class CustomImage extends JLabel implements DownloadListener {

    private ChangeListener listener;

    protected BufferedImage image;
    protected String imageUrl;
    /**
     * Counts downloadFinished callbacks since the last downloadImage. The image is re-requested on
     * the first two callbacks only.
     */
    protected int downloadCount = 0;
    protected Color bgColor;
    public boolean autoFit = false;
    /**
     * When false, calculateRate never raises ratio above 100, so the image is never enlarged.
     */
    public boolean allowIncrease = true;
    /**
     * A percentage that paint recalculates every time from the current component and image sizes.
     */
    public int ratio = 0;

    public CustomImage() {
    }

    public CustomImage(String imgPath) {
        setImage(imgPath);
    }

    public CustomImage(Color bgColor) {
        this.bgColor = bgColor;
    }

    public void initMouseListener() {
        addMouseListener(new CustomImageMouseListener(this));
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
     * The width is passed through unscaled; x, y and height are scaled.
     */
    public void setBounds_XYH(int x, int y, int width, int height) {
        super.setBounds(
                ScaleManager.getInstance().scale(x),
                ScaleManager.getInstance().scale(y),
                width,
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

    public void setListener(ChangeListener _listener) {
        listener = _listener;
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);
        }
    }

    public void pokeDoubleClickListener() {
        if (listener != null) {
            listener.onDoubleClicked(this);
        }
    }

    public void setAutoFit(boolean _autoFit) {
        autoFit = _autoFit;
        repaint();
    }

    /**
     * The listener, the counter and the URL are reset first, and the image is then set to whatever
     * loadImage returns right away. Any exception, including a failed cast, is swallowed.
     */
    public void downloadImage(String url, ChangeListener _listener) {
        try {
            setListener(_listener);
            downloadCount = 0;
            imageUrl = url;
            image = (BufferedImage) ScreenManager.mediaManager.loadImage(imageUrl, this);
            repaint();
        } catch (Exception ex) {
        }
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (image != null) {
            calculateRate();

            int w = image.getWidth();
            int h = image.getHeight();

            // Example: a 400x100 image with ratio 50 is drawn at 200x50, centred by x and y.
            int rw = w * ratio / 100;
            int rh = h * ratio / 100;

            int x = (getWidth() - rw) / 2;
            int y = (getHeight() - rh) / 2;

            if (autoFit) {
                g2.drawImage(image, 0, 0, getWidth(), getHeight(), this);
            } else {
                g2.drawImage(image,
                        x,
                        y,
                        rw,
                        rh,
                        this);
            }
        } else if (bgColor != null) {
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public void setImage(String path) {
        if (path != null) {
            setImageByBufferedImage(ImageLoader.getInstance().loadImage(path));
        }
    }

    // Percentage by which the image is scaled to fit inside the component
    public void calculateRate() {
        // Starts at 100, so a missing image or a zero-sized component leaves the image at its
        // natural size.
        ratio = 100;
        if (image == null) {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        if (w > 0 && h > 0) {
            // The smaller of the two ratios wins, so the whole image fits. Example: a 200x100
            // component and a 400x100 image give wCalc 50 and hCalc 100, so ratio becomes 50. With
            // allowIncrease false, a 100x50 image in a 200x200 component gives wCalc 200, which is
            // not below 100, so ratio stays 100.
            int wCalc = w * 100 / image.getWidth();
            int hCalc = h * 100 / image.getHeight();
            if (wCalc < hCalc) {
                if (allowIncrease || (!allowIncrease && wCalc < 100)) {
                    ratio = wCalc;
                }
            } else {
                if (allowIncrease || (!allowIncrease && hCalc < 100)) {
                    ratio = hCalc;
                }
            }
        }
    }

    public void setImageByBufferedImage(BufferedImage image) {
        this.image = image;
        calculateRate();
        repaint();
    }

    /**
     * The first callback gives count 1 and the second gives 2, and both reload. The third gives 3,
     * which is not below 3, so it only repaints and notifies.
     */
    @Override
    public void downloadFinished() {
        downloadCount++;
        if (downloadCount < 3) {
            image = (BufferedImage) ScreenManager.mediaManager.loadImage(imageUrl, this);
        }
        repaint();
        pokeListener();
    }

    /**
     * A cancelled download keeps the current image and does not notify the listener.
     */
    @Override
    public void downloadCanceled(String error) {
    }

}
