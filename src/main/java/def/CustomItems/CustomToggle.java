package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;

import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

public class CustomToggle extends JCheckBox {

	private BufferedImage image;
	private BufferedImage imageSelected;

	/**
	 * These colours are static, so every toggle shares them. The first constructor sets them.
	 */
	private static Color normalColor;
	private static Color selectedColor;
	private String leftText = "";
	private String rightText = "";

	public ChangeListener listener;

	public int ratio = 0;

	public CustomToggle(String leftText, String rightText) {
		setOpaque(false);
		
		this.leftText = leftText;
		this.rightText = rightText;
		
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		
		// image is always null here, so the default images are always loaded.
		if (image == null) {
			this.setImage("/data/newItems/switch_l.png");
		}
		if (imageSelected == null) {
			setImageSelected("/data/newItems/switch_r.png");

		}
		// magic number
		if (normalColor == null) {
			normalColor = new Color(0x425865);
		}
		if (selectedColor == null) {
			selectedColor = new Color(0x3A90AB);
		}
		addMouseMotionListener(new ToggleMouseMotionListener(this));
		addItemListener(new ToggleItemListener(this));

	}
	
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(	ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), 
						ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	
	@Override
	public void paint(Graphics g) {
		getText();

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		FontMetrics fontMetrics = g.getFontMetrics();

		calculateRate();
		int w = image != null ? image.getWidth() : 0;
		int h = image != null ? image.getHeight() : 0;
		// The image is scaled to fit. For example, a 100x40 component with a 200x50 image gives
		// ratio min(50, 80) = 50, so it is drawn at 100x25, centred.
		int x = (w * ratio) / 100;
		int y = (h * ratio) / 100;
		// paint image background
		if (isSelected()) {
			if (imageSelected != null) {
				g2d.drawImage(imageSelected, (getWidth() - x) / 2, (getHeight() - y) / 2, x, y, this);
			}
		} else if (image != null) {
			g2d.drawImage(image, (getWidth() - x) / 2, (getHeight() - y) / 2, x, y, this);
		}

		// paint text of toggle button
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The label for the current state gets selectedColor. When unselected, that is the left
		// text, which matches getValue.
		if (isSelected()) {
			g2d.setColor(normalColor);
		} else {
			g2d.setColor(selectedColor);
		}
		// The left text ends 5 pixels before the image. Both baselines sit one descent below the
		// middle.
		g2d.drawString(leftText, (getWidth() - x) / 2 - fontMetrics.stringWidth(leftText) - 5, getHeight() / 2
				+ fontMetrics.getDescent());

		if (isSelected()) {
			g2d.setColor(selectedColor);
		} else {
			g2d.setColor(normalColor);
		}
		g2d.drawString(rightText, (getWidth() + x) / 2 + 5, getHeight() / 2 + fontMetrics.getDescent());

	}
	
	/**
	 * Set change listener for toggle button
	 */
	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * If the toggle state is changed, notify the listener
	 */
	public void pokeListener() {
		if (listener != null) {
			listener.onChange(this);
		}
	}

	/**
	 * Set image for toggle button, when the button state is passive
	 */
	public void setImage(String imagePath) {
		setImage(ImageLoader.getInstance().loadImage(imagePath));
	}
	
	/**
	 * Set image for toggle button when the button state is active
	 */
	public void setImageSelected(String imagePath) {
		setImageSelected(ImageLoader.getInstance().loadImage(imagePath));
	}
	
	/**
	 * Get text of toggle button according to button state if it is false return first text ,else return second text
	 */
	public String getValue() {
		if (isSelected()) {
			return rightText;
		} else {
			return leftText;
		}
	}
	
	/**
	 * Set value of toggle 
	 */
	public void setValue(String text) {
		// Any text other than leftText, including null, selects the toggle.
		if (text != null && text.compareTo(this.leftText) == 0) {
			setSelected(false);
		} else {
			setSelected(true);
		}
	}

	/**
	 * Set image for toggle button , when the button state is passive
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}
	
	/**
	 * Set image for toggle button ,when the button state is active
	 */
	public void setImageSelected(BufferedImage image) {
		this.imageSelected = image;
		repaint();
	}

	/**
	 * Calculator for ratio
	 */
	public void calculateRate() {
		// Stays 100 when there is no image or the component has no size yet.
		ratio = 100;
		if (image == null) {
			return;
		}
		int cWidth = getWidth();
		int cHeight = getHeight();
		if (cWidth > 0 && cHeight > 0) {
			int x = (cWidth * 100) / image.getWidth();
			int y = (cHeight * 100) / image.getHeight();
			// Takes the smaller percentage so the whole image fits inside the component.
			if (x < y) {
				ratio = x;
			} else {
				ratio = y;
			}
		}
	}
}
