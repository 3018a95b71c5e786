/*
 * Draws a combo box itself (a background image or solid fill, an arrow image and the selected
 * text), and one of four type constants picks both the image set and where the text goes. Both
 * constructors load the images for the type, then install the cell renderer, the UI and the hover,
 * cursor and item listeners. setBounds runs every value through ScaleManager unless
 * keepOriginalSize is set. A single ChangeListener is told of changes through pokeListener, which
 * stays silent while setSelectedItemWithoutListener is running. ListCellPanel paints one row of
 * the dropdown list.
 */
package def.CustomItems;

import j2me.SortedComboBoxModel;
import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CustomCombobox extends JComboBox {

    /**
     * The type constants are compared with == in the constructors and in paint. Any other value
     * loads no images and draws no text, so only the foreground fill can appear, and only when
     * useBackgroundImage is false.
     */
    public static int TYPE_RESOLUTION = 1;
    public static int TYPE_PIXEL = 2;
    public static int TYPE_GENERIC = 3;
    public static int TYPE_ALIGNMENT = 4;
    /**
     * Fixed at construction, and read again by paint to choose the text clip and position.
     */
    private int type;
    private BufferedImage imageBg;
    /**
     * Arrow images: paint draws imgArrow_O while isMouseOver is true and imgArrow_N otherwise. The
     * pixel and alignment types leave them null, so no arrow is drawn.
     */
    private BufferedImage imgArrow_N;
    private BufferedImage imgArrow_B;
    private BufferedImage imgArrow_O;
    /**
     * Must be set before setBounds is called, because the scaling choice is made inside setBounds
     * at that moment.
     */
    public boolean keepOriginalSize = false;
    /**
     * Read by paint to pick the hover arrow image.
     */
    public boolean isMouseOver = false;
    public boolean isOpen = false;
    // False while the selection is changed from code, so the listener is not notified
    private boolean isManuel = true;
    public ChangeListener listener;
    public boolean useBackgroundImage = true;
    /**
     * Widest item text plus scaled padding, refreshed on each getComboWidth call.
     */
    public int maxItemWidth = 0;

    /**
     * Generic comboboxes built through this constructor use background index 4.
     */
    public CustomCombobox(int type) {
        setOpaque(false);
        setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));

        this.type = type;
        if (type == CustomCombobox.TYPE_RESOLUTION) {
            initImagesResolution();
        } else if (type == CustomCombobox.TYPE_PIXEL) {
            initImagesPixel();
        } else if (type == CustomCombobox.TYPE_GENERIC) {
            initImagesGeneric(4);
        } else if (type == CustomCombobox.TYPE_ALIGNMENT) {
            initImagesAlignment();
        }
        setRenderer(new CustomComboboxCellRenderer(this));
        setUI(new CustomComboUI(this));
        initListeners();
    }

    /**
     * imageIndex is used only by the generic type, where it becomes part of the background file
     * name. Other types ignore it.
     */
    public CustomCombobox(int type, int imageIndex) {
        setOpaque(false);
        setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));

        this.type = type;
        if (type == CustomCombobox.TYPE_RESOLUTION) {
            initImagesResolution();
        } else if (type == CustomCombobox.TYPE_PIXEL) {
            initImagesPixel();
        } else if (type == CustomCombobox.TYPE_GENERIC) {
            initImagesGeneric(imageIndex);
        } else if (type == CustomCombobox.TYPE_ALIGNMENT) {
            initImagesAlignment();
        }
        setRenderer(new CustomComboboxCellRenderer(this));
        setUI(new CustomComboUI(this));
        initListeners();
    }

    /**
     * Returns the largest of three widths: the current width, scaled 80, and the widest item plus
     * scaled 40. Example at scale 1: items measuring 50 and 120 px with a current width of 100
     * give maxItemWidth 160, so 160 is returned. If measuring throws (for example a null element),
     * the exception is swallowed and maxItemWidth keeps its previous value.
     */
    public int getComboWidth() {
        try {
            int width = 0;
            FontMetrics fm = getFontMetrics(getFont());

            for (int i = 0; i < getModel().getSize(); i++) {
                if (fm.stringWidth(getModel().getElementAt(i).toString()) > width) {
                    width = fm.stringWidth(getModel().getElementAt(i).toString());
                }
            }

            maxItemWidth = width + ScaleManager.getInstance().scale(40);
        } catch (Exception ex) {
        }

        int w = getWidth();
        if (w < ScaleManager.getInstance().scale(80)) {
            w = ScaleManager.getInstance().scale(80);
        }
        if (w < maxItemWidth) {
            w = maxItemWidth;
        }

        return w;
    }

    public void initListeners() {
        addMouseListener(new CustomComboboxHoverListener(this));
        addMouseMotionListener(new CustomComboboxCursorListener(this));
        addItemListener(new CustomComboboxItemListener(this));
    }

    /**
     * Layout code can pass unscaled design coordinates; ScaleManager converts all four values
     * here.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        if (keepOriginalSize) {
            super.setBounds(x, y, width, height);
        } else {
            super.setBounds(
                    ScaleManager.getInstance().scale(x),
                    ScaleManager.getInstance().scale(y),
                    ScaleManager.getInstance().scale(width),
                    ScaleManager.getInstance().scale(height));
        }
    }

    public void initImagesResolution() {
        imageBg = ImageLoader.getInstance().loadImage("/data/newItems/combobox_bg.png");
        imgArrow_N = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok_n.png");
        imgArrow_B = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok_b.png");
        imgArrow_O = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok_o.png");
    }

    public void initImagesPixel() {
        imageBg = ImageLoader.getInstance().loadImage("/data/properties/cmb_position_type.png");
        imgArrow_N = null;
        imgArrow_B = null;
        imgArrow_O = null;
    }

    public void initImagesGeneric(int index) {
        // The index is joined into the resource path, so each index needs a matching image file.
        imageBg = ImageLoader.getInstance().loadImage("/data/newItems/4-bt-" + index + ".png");
        imgArrow_N = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok.png");
        imgArrow_B = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok.png");
        imgArrow_O = ImageLoader.getInstance().loadImage("/data/newItems/combo_ok.png");
    }

    public void initImagesAlignment() {
        imageBg = ImageLoader.getInstance().loadImage("/data/properties/orta_combo.png");
        imgArrow_N = null;
        imgArrow_B = null;
        imgArrow_O = null;
    }

    /**
     * With sort true the array goes to SortedComboBoxModel; otherwise DefaultComboBoxModel keeps
     * the array order. Either way the model and its items are replaced.
     */
    public void setList(String[] list, boolean sort) {
        if (sort) {
            setModel(new SortedComboBoxModel(list));
        } else {
            setModel(new DefaultComboBoxModel<String>(list));
        }
    }

    public void setListener(ChangeListener _listener) {
        listener = _listener;
    }

    /**
     * Does nothing when no listener is set or when the call happens during
     * setSelectedItemWithoutListener.
     */
    public void pokeListener() {
        if (listener != null && isManuel) {
            listener.onChange(this);
        }
    }

    /**
     * The flag is cleared only around super.setSelectedItem, so any pokeListener call made
     * synchronously by that selection change returns without notifying.
     */
    public void setSelectedItemWithoutListener(Object item) {
        isManuel = false;
        super.setSelectedItem(item);
        isManuel = true;
    }

    /**
     * Left empty so Swing draws no border, and the background image or fill forms the edge.
     */
    @Override
    public void paintBorder(Graphics g) {

    }

    /**
     * Replaces the whole paint and never calls super.paint. The installed UI and any child
     * components are therefore not drawn here; only the background, the arrow and the selected
     * text are.
     */
    @Override
    public void paint(final Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (useBackgroundImage) {
            if (imageBg != null) {
                g2.drawImage(imageBg, 0, 0, getWidth(), getHeight(), this);
            }
        } else {
            g2.setColor(getForeground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        // The arrow is a square of scaled 16 px, placed scaled 10 px in from the right edge and
        // centred vertically.
        int imgSize = ScaleManager.getInstance().scale(16);
        if (isMouseOver) {
            if (imgArrow_O != null) {
                g2.drawImage(imgArrow_O, getWidth() - imgSize - ScaleManager.getInstance().scale(10), (getHeight() - imgSize) / 2, imgSize, imgSize, this);
            }
        } else {
            if (imgArrow_N != null) {
                g2.drawImage(imgArrow_N, getWidth() - imgSize - ScaleManager.getInstance().scale(10), (getHeight() - imgSize) / 2, imgSize, imgSize, this);
            }
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        FontMetrics fontMetrics = g.getFontMetrics();
        g2.setColor(Theme.comboTextColor);

        if (getSelectedItem() != null) {
            String text = getSelectedItem().toString();
            // The original clip is saved here and restored after drawing, so the narrower text
            // clip does not limit later painting with this Graphics.
            Shape clip = g2.getClip();
            // Puts the text's visual centre on the middle of the box. Example: height 30, ascent
            // 12, descent 3 gives (30+12)/2 - 3 = 18.
            int startYPos = (getHeight() + fontMetrics.getAscent()) / 2 - fontMetrics.getDescent();

            if (type == TYPE_RESOLUTION) {
                // The resolution type trims an unscaled 25 px from the right, so the text is cut
                // off before the arrow, and the text starts at scaled 15.
                g2.setClip(0, clip.getBounds().y, this.getWidth() - 25, this.getHeight());
                g2.drawString(text, ScaleManager.getInstance().scale(15), startYPos);
            } else if (type == TYPE_PIXEL) {
                // The pixel type centres the text horizontally, lifts it by half of scaled 8, and
                // trims scaled 10 from the bottom of the clip.
                g2.setClip(2, clip.getBounds().y, this.getWidth() - 4, clip.getBounds().height - ScaleManager.getInstance().scale(10));
                g2.drawString(text, (getWidth() - fontMetrics.stringWidth(text)) / 2, startYPos - ScaleManager.getInstance().scale(8) / 2);
            } else if (type == TYPE_GENERIC) {
                g2.setClip(0, clip.getBounds().y, this.getWidth() - ScaleManager.getInstance().scale(25), clip.getBounds().height);
                g2.drawString(text, ScaleManager.getInstance().scale(15), startYPos);
            } else if (type == TYPE_ALIGNMENT) {
                g2.setClip(0, clip.getBounds().y, this.getWidth() - ScaleManager.getInstance().scale(25), clip.getBounds().height);
                g2.drawString(text, ScaleManager.getInstance().scale(15), startYPos);
            }

            g2.setClip(clip);
        }

    }

    /**
     * Paints one dropdown row. Its text and isSelected fields are set from outside and read only
     * in paintComponent.
     */
    static class ListCellPanel extends JPanel {

        String text;
        public boolean isSelected;
        public boolean cellHasFocus;

        public ListCellPanel(CustomCombobox combobox) {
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

            // A selected row gets a black fill inset 2 px on each side, one pixel short of the
            // bottom so the separator line stays visible.
            if (isSelected) {
                g2.setColor(Color.BLACK);
                g2.fillRect(2, 0, getWidth() - 4, getHeight() - 1);
            }

            g2.setColor(Theme.cellLineColor);
            // A 1 px separator at the bottom edge of every row.
            g2.drawRect(2, getHeight() - 1, getWidth() - 4, 1);

            Shape clip = g2.getClip();
            // The clip leaves a 15 px margin on both sides, so long text is cut off before the
            // right edge.
            g2.setClip(15, clip.getBounds().y, getWidth() - 30, clip.getBounds().height);

            g2.setColor(Theme.cellTextColor);
            // Baseline at half the height plus twice the descent. Example: height 24 and descent 3
            // give 12 + 6 = 18.
            g2.drawString(text, 15, (getHeight() / 2) + 2 * fontMetrics.getDescent());

            g2.setClip(clip);
        }
    }
}
