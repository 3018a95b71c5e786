/*
 * Provides a selectable tile with a normal and a selected background image, plus mouse listeners
 * for clicks and cursor movement. load and unload switch selection state and background.
 * pokeListener reports the tile to its ChangeListener, and clears the selection when that listener
 * is a gallery panel.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.DoubleClickHandler;
import def.CustomItems.DragDropHandler;

import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;

import java.awt.image.BufferedImage;

public class BaseViewPanel extends CustomImagePanel {
    public boolean isSelected = false;
    public Object currentItem;
    protected DragDropHandler selectionListener;
    protected DoubleClickHandler dragListener;
    public boolean keepSelection = true;
    public ChangeListener listener;
    /**
     * Static caches shared by every tile, so each background image is loaded at most once, on
     * first use.
     */
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;

    public BaseViewPanel() {
        super(null);
        setLayout(null);
        isSelected = false;
        setImage(getBgNormal());
        this.addMouseListener(new BaseViewPanelClickListener(this));
        this.addMouseMotionListener(new BaseViewPanelCursorListener(this));
    }

    /**
     * Unlike BasePanel, y is scaled too, along with x, width and height.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
    }

    public void load() {
        isSelected = true;
        setImage(getBgSelected());
    }

    public void unload() {
        isSelected = false;
        setImage(getBgNormal());
    }

    public BufferedImage getBgNormal() {
        if (imgBgNormal == null) {
            imgBgNormal = ImageLoader.getInstance().loadImage("/data/resources/resim_zemin.png");
        }

        return imgBgNormal;
    }

    public BufferedImage getBgSelected() {
        if (imgBgSelected == null) {
            imgBgSelected = ImageLoader.getInstance().loadImage("/data/resources/resim_zemin_basili.png");
        }

        return imgBgSelected;
    }

    public void initSperator(CustomImage image, String pathImage) {
        image.setImage(pathImage);
        add(image);
    }

    public void setListener(ChangeListener l) {
        this.listener = l;
    }

    public void pokeListener() {
        if (listener != null) {
            listener.onChange(this);

            // The gallery's selection is cleared only after onChange has handled this tile.
            if (listener instanceof GalleryBasePanel) {
                ((GalleryBasePanel)listener).clearSelected();
            }
        }
    }
}
