/*
 * Paints a check box in one of two layouts. By default the label starts at the left edge and a
 * check image sits at the right edge. After setAlignmentLeft, the check image is at the left,
 * followed by an optional icon and then the label. The four check images are static, loaded by the
 * first instance and reused by later ones. The label lives in its own text field that paint draws.
 * An item listener bound to this box is registered, and pokeListener forwards to the
 * ChangeListener when one is set.
 */
package def.CustomItems;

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

public class CustomCheckBox extends JCheckBox {
	/**
	 * True selects paintRight; setAlignmentLeft sets it false and nothing sets it back.
	 */
	private boolean IS_RIGHT = true;
	private static BufferedImage rightImage;
	private static BufferedImage rightImageSelected;
	private static BufferedImage leftImage;
	private static BufferedImage leftImageSelected;
	private BufferedImage iconImage;
	/**
	 * Drawn by paint instead of JCheckBox's text; the overridden setText updates only this field
	 * and repaints.
	 */
	private String text = "";
	public ChangeListener listener;
	public int ratio = 0;

	public CustomCheckBox(String text) {
		initItems(text);		
	}
	public CustomCheckBox() {
		initItems("");		
	}
	public void initItems(String text)
	{
		setOpaque(false);			
		this.text = text;
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		// Each static image is loaded only while it is still null, so boxes constructed after the
		// first reuse the loaded images.
		if(rightImage ==  null)
			rightImage = ImageLoader.getInstance().loadImage("/data/properties/chb_pasif.png");
		if(rightImageSelected ==  null)
			rightImageSelected = ImageLoader.getInstance().loadImage("/data/properties/chb_aktif.png");

		if(leftImage ==  null)
			leftImage = ImageLoader.getInstance().loadImage("/data/resources/check.png");
		if(leftImageSelected ==  null)
			leftImageSelected = ImageLoader.getInstance().loadImage("/data/resources/check_.png");

		addMouseMotionListener(new CustomCheckBoxCursorListener(this));
		addItemListener(new CustomCheckBoxItemListener(this));		
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
				ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	public void setText(String text)
	{
		this.text = text;
		repaint();
	}
	
	public void setListener(ChangeListener l)
	{
		this.listener = l;
	}
	public void setIconImage(String image)
	{
		iconImage = ImageLoader.getInstance().loadImage(image);
	}
	/**
	 * Does nothing when no listener has been set.
	 */
	public void pokeListener() {
		if (listener != null)
			this.listener.onChange(this);
	}
	public void setAlignmentLeft()
	{
		IS_RIGHT = false;
	}
	@Override
	public void paint(Graphics g)
	{
		if(IS_RIGHT)paintRight(g);
		else paintLeft(g);
	}
	private void paintRight(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();

		// Both states are sized from rightImage, so rightImageSelected is drawn at the unselected
		// image's fitted size.
		calculateRate(rightImage);
		int imgWidth = rightImage != null ? rightImage.getWidth() : 0;
		int imgHeight = rightImage != null ? rightImage.getHeight() : 0;

		int imageWidth = (imgWidth * ratio) / 100;
		int imageHeight = (imgHeight * ratio) / 100;
		if (isSelected()) {
			if (rightImageSelected != null)
				g2.drawImage(rightImageSelected, getWidth() - imageWidth,
						(getHeight() - imageHeight) / 2, imageWidth,
						imageHeight, this);
			g2.setColor(Theme.checkBoxSelectedTextColor);
		} else {
			if (rightImage != null)
				g2.drawImage(rightImage, getWidth() - imageWidth,
						(getHeight() - imageHeight) / 2, imageWidth,
						imageHeight, this);
			g2.setColor(Theme.checkBoxTextColor);
		}

		// The label starts at x 0, with its baseline at half the height plus the descent.
		g2.drawString(text, 0, getHeight() / 2 + fm.getDescent());
	}

	private void paintLeft(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		FontMetrics fm = g.getFontMetrics();
		
		calculateRate(leftImage);
		int imgWidth = leftImage != null ? leftImage.getWidth() : 0;
		int imgHeight = leftImage != null ? leftImage.getHeight() : 0;

		int imageWidth = (imgWidth * ratio) / 100;
		int imageHeight = (imgHeight * ratio) / 100;
		
		if (isSelected())
		{
			if (leftImageSelected != null)
				g2.drawImage(leftImageSelected, 0, (getHeight() - imageHeight) / 2, imageWidth, imageHeight, this);
			g2.setColor(Theme.checkBoxSelectedTextColor);
		} 
		else 
		{
			if (leftImage != null)
				g2.drawImage(leftImage, 0, (getHeight() - imageHeight) / 2, imageWidth, imageHeight, this);			
				// Inside the else block but outside the if, so the text color is set on every
				// unselected paint, even when leftImage is null.
				g2.setColor(Theme.checkBoxTextColor);
		}
		
		// Text position is the check image width, a 10-pixel gap, then the icon at natural size
		// plus 5 pixels, then another 10. With a 20-wide check image and a 16-wide icon, the icon
		// starts at 30 and the text at 51.
		int imageRightSpace = 10;
		int textStartX = imageWidth;
		if(iconImage != null)
		{
			int icondrawY = (getHeight() - iconImage.getHeight())/2;
			g2.drawImage(iconImage, textStartX + imageRightSpace, icondrawY,
					iconImage.getWidth(), iconImage.getHeight(), this);
			textStartX += iconImage.getWidth() + 5;			
		}
		textStartX += imageRightSpace;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The baseline is 2 pixels lower than in paintRight.
		g2.drawString(text, textStartX, getHeight() / 2 + fm.getDescent() + 2);
	}
	
	/**
	 * Fits b inside the box by taking the smaller percentage. A 20x20 image in a 200x30 box gives
	 * 1000 and 150, so ratio 150 draws it at 30x30. Ratio stays 100 when b is null or the box has
	 * no size.
	 */
	public void calculateRate(BufferedImage b)
	{
		ratio = 100;
		if(b == null)return;
		
		int w = getWidth();
		int h = getHeight();
		
		if(w <= 0 || h <= 0)return;
		
		int rateW = (w * 100)/b.getWidth();
		int rateH = (h * 100)/b.getHeight();
		
		if(rateW < rateH)
		{
			ratio = rateW;
		}
		else
		{
			ratio = rateH;
		}
	}
}
