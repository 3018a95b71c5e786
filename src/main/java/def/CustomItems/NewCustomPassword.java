/*
 * Borderless, transparent password field that paints a background image behind its text, scaled to
 * fit the field with its proportions kept and centered. An image given to the constructor takes
 * precedence over a default image shared by every instance. calculateRate works out the scale as a
 * percentage before each paint.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPasswordField;

import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;

/**
 * Custom password note class
 *
 */
public class NewCustomPassword extends JPasswordField {

	/**
	 * Shared by all instances: it is loaded on the first initItems call that finds none, and
	 * setImage replaces it for every field.
	 */
	private static java.awt.image.BufferedImage defaultBgImage;
	private BufferedImage bgImage;

	public ChangeListener listener;

	/**
	 * Scale in percent, recomputed on every paint.
	 */
	public int ratio = 0;

	public NewCustomPassword() {
		initItems();
	}

	public NewCustomPassword(String bgImage) {
		this.bgImage = ImageLoader.getInstance().loadImage(bgImage);
		initItems();
	}
	/**
	 * Initial Items of custom password note 
	 */
	public void initItems() {
		if (defaultBgImage == null) {
			setImage("/data/properties/edb_bg_medium.png");
		}
		setOpaque(false);	
		setForeground(new Color(107,169,184));
		setBackground(new Color(0,0,0,0));		
		setCaretColor(new Color(107,169,184));			
		setSelectionColor(new java.awt.Color(128, 128, 255,255));

		getDocument().addDocumentListener(new PasswordDocumentListener(this));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(	ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), 
						ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}

	/**
	 * Set change listener for custom password note
	 */
	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Set text on the custom password note 
	 */
	@Override
	public void setText(String text) {
		// The text must not be null. Equal text is left untouched, so the caret does not move and
		// the document does not change.
		if (text.compareTo(getText()) != 0) {
			super.setText(text);
			setCaretPosition(0);
		}
	}
	
	/**
	 * Set image on the custom password note 
	 */
	public void setImage(String imageName) {
		setImage(ImageLoader.getInstance().loadImage(imageName));
	}

	public void setImage(BufferedImage image) {
		NewCustomPassword.defaultBgImage = image;
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
	 */
	@Override
	public void paintBorder(Graphics g) {
	}

	/**
	 * Paint background image on custom password
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		BufferedImage image = bgImage != null ? bgImage : defaultBgImage;
		if (image != null) {
			calculateRate(image);
			int w = image.getWidth();
			int h = image.getHeight();
			int x = (w * ratio) / 100;
			int y = (h * ratio) / 100;
			g2d.drawImage(image, (getWidth() - x) / 2, (getHeight() - y) / 2, x, y, this);

		}
		// The image is drawn first so the field's own painting lands on top; because the field is
		// non-opaque, that painting does not cover the image with a background fill.
		super.paint(g);
	}

	/**
	 * Call change listener if it has been made manual changes
	 */
	public void pokeListener() {
		if (listener != null) {
			listener.onChange(this);
		}
	}

	/**
	 * Image size ratio calculator 
	 */
	public void calculateRate(BufferedImage image) {
		ratio = 100;
		if (image == null) {
			return;
		}
		int cWidth = getWidth();
		int cHeight = getHeight();
		// A field with no size yet keeps ratio 100, so the image is drawn at its natural size.
		if (cWidth > 0 && cHeight > 0) {
			int x = (cWidth * 100) / image.getWidth();
			int y = (cHeight * 100) / image.getHeight();
			// The smaller ratio makes the image fit both ways: a 200x40 field and a 100x40 image
			// give 200 and 100, so the ratio is 100 and the image is drawn 100x40 at x 50.
			if (x < y) {
				ratio = x;
			} else {
				ratio = y;
			}
		}
	}
}
