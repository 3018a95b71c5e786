package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

public class NewCustomEditBox extends JTextField {

	/**
	 * Shared by all edit boxes. setImage replaces it for every instance, not only this one.
	 */
	private static BufferedImage defaultBgImage;

	private BufferedImage bgImage;
	public boolean autoFit = false;

	public ChangeListener listener;
	public boolean useBackgroundImage = true;
	public int ratio = 0;
	public boolean isManuel = true;

	public NewCustomEditBox() {
		initItems();
	}

	/**
	 * bgImage is set before initItems so the instance image takes priority from the start.
	 */
	public NewCustomEditBox(String imagePath) {
		bgImage = ImageLoader.getInstance().loadImage(imagePath);
		initItems();
	}

	public void initItems() {
		if (defaultBgImage == null) {
			// Loaded only once, when the shared default is still unset.
			setImage("/data/properties/edb_bg_medium.png");
		}

		setOpaque(false);
		setForeground(Theme.foregroundColor);
		setBackground(new Color(0, 0, 0, 0)); //TODO custom color will be cheked up 
		setCaretColor(Theme.foregroundColor);		
		setSelectionColor(Theme.selectionColor);		
		setFont(new Font(Theme.editFontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(16)));

		getDocument().addDocumentListener(new EditBoxDocumentListener(this));
		addKeyListener(new NewCustomEditBoxKeyListener(this));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
						ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}

	/**
	 * Unlike setBounds, these values are used as given, without scaling.
	 */
	public void setBounds_XYWH(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	/**
	 * Set change listener for custom edit box
	 */
	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Set text of custom edit box and set the caret character position of edit
	 * box to the start.
	 */
	@Override
	public void setText(String text) {
		if(text==null)
		{
			text="";
		}
		// Equal text is skipped, so no document events fire and the caret stays where it is. Null
		// counts as "".
		if (text.compareTo(getText()) != 0) {
			super.setText(text);
			setCaretPosition(0);
		}
	}

	/**
	 * Set text of custom edit box as integer value and set the caret character
	 * position of edit box to the start.
	 */
	public void setText(int text) {
		// Always rewrites the text, even when the value has not changed.
		super.setText(text + "");
		setCaretPosition(0);
	}

	/**
	 * Get Text in the edit box convert to integer and add 1 to it and set the
	 * text of edit box
	 */
	public void increaseText() {
		try {
			// Empty or non-numeric text leaves the box unchanged. For example, "9" becomes "10",
			// and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
			int value = Integer.parseInt(getText());
			setText((value + 1) + "");

		} catch (Exception e) {

		}
	}

	/**
	 * Get Text in the edit box convert to integer and subtract 1 from it and set the
	 * text of edit box
	 */
	public void decreaseText() {
		try {
			int value = Integer.parseInt(getText());
			setText((value - 1) + "");

		} catch (Exception e) {

		}

	}

	/**
	 * Set image for custom edit box
	 */
	public void setImage(String imagePath) {
		setImage(ImageLoader.getInstance().loadImage(imagePath));
	}

	/**
	 * Set image for custom edit box and repaint
	 */
	public void setImage(BufferedImage image) {
		NewCustomEditBox.defaultBgImage = image;
		repaint();
	}

	/**
	 * Set background image for custom edit box and repaint
	 */
	public void setBgImage(String imagePath) {
		this.bgImage = ImageLoader.getInstance().loadImage(imagePath);
		repaint();
	}

	@Override
	public void paintBorder(Graphics g) {

	}
	/**
	 * If the background image found, it will draw background image other wise
	 * it will draw the default backgroud image
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		BufferedImage image = null;
		if (useBackgroundImage) {
			// With useBackgroundImage false, nothing is drawn behind the text.
			image = bgImage != null ? bgImage : defaultBgImage;
		}

		if (image != null) {

			if (autoFit) {
				// autoFit stretches the image to the full size and ignores its aspect ratio.
				g2d.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			} else {
				calculateRate(image);
				int w = image.getWidth();
				int h = image.getHeight();
				int x = (w * ratio) / 100;
				int y = (h * ratio) / 100;
				g2d.drawImage(image, (getWidth() - x) / 2, (getHeight() - y) / 2, x, y, this);

			}
		}
		// The field is painted after the image so the text appears on top. The transparent
		// background keeps the image visible.
		super.paint(g2d);
	}

	/**
	 * Get the text of edit box convert to integer
	 */
	public int getValueByInt() {
		int value = 0;
		try {
			// Empty or non-numeric text yields 0.
			value = Integer.parseInt(getText());
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * If text is changed manually ,it will call listener
	 */
	public void pokeListener() {
		// Notifies only while isManuel is true. The flag is public and is never changed in this
		// class.
		if (isManuel)
			if (listener != null) {
				listener.onChange(this);
			}
	}

	/**
	 * Rate calculator
	 */
	public void calculateRate(BufferedImage image) {
		ratio = 100;
		if (image == null) {
			return;
		}
		int cWidth = getWidth();
		int cHeight = getHeight();
		if (cWidth > 0 && cHeight > 0) {
			int x = (cWidth * 100) / image.getWidth();
			int y = (cHeight * 100) / image.getHeight();
			if (x < y) {
				ratio = x;
			} else {
				ratio = y;
			}
		}
	}
}
