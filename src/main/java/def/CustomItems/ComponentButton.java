/*
 * Paints a transparent text button with an optional image fitted inside its bounds, and switches
 * to a second image and text color while isSelected or isMouseOver is true. The setBounds variants
 * take unscaled units and run them through ScaleManager. Each paint calls calculateRate to refit
 * the image to the current size, so later resizes are followed. The constructor registers hover
 * and cursor listeners bound to this button.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

public class ComponentButton extends JButton
{
	protected BufferedImage image;
	protected BufferedImage imageSelected;
	public boolean isMouseOver = false;
	public boolean isSelected = false;
	public boolean isVisible = true;
	public Color normalTextColor = null, selectedTextColor = null;
	/**
	 * Percentage of the normal image's natural size used when drawing; calculateRate overwrites it
	 * at the start of each paint.
	 */
	public int ratio=0;

	public ComponentButton(String text)
	{
		super(text);
		setOpaque(false);
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(13)));		
		addMouseListener(new ComponentButtonHoverListener(this));	
		addMouseMotionListener(new ComponentButtonCursorListener(this));
	}
	public void setBounds(int x, int y, int width, int height)
	{		
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y)
				, ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	/**
	 * Treats x as already in pixels and scales only y, width and height.
	 */
	public void setBounds_YWH(int x, int y, int width, int height)
	{		
		super.setBounds(x, ScaleManager.getInstance().scale(y)
				, ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	public void setBounds_WH(int x, int y, int width, int height)
	{		
		super.setBounds(x, y,
				ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	public void paint(Graphics g)
	{
		// Returns before drawing anything, so the button's area stays empty while it keeps its
		// bounds.
		if(!isVisible)return;
		String text = getText();
		Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        
        calculateRate();

        int imgWidth = image != null ? image.getWidth() : 0;
        int imgHeight = image != null ? image.getHeight() : 0;

        int imageWidth = (imgWidth * ratio) / 100;
        int imageHeight = (imgHeight * ratio) / 100;
		
		// The selected image is drawn at the size derived from the normal image, because
		// imageWidth and imageHeight come from image; with image null both are zero.
		if(isSelected || isMouseOver)
		{
			if (imageSelected != null)
				g2.drawImage(imageSelected, (getWidth() - imageWidth)/2, (getHeight() - imageHeight)/2, imageWidth, imageHeight, this);
			
			if(selectedTextColor != null)
				g2.setColor(selectedTextColor);
			else
				g2.setColor(Theme.buttonTextColor);
		}
		else
		{
			if (image != null)
				g2.drawImage(image, (getWidth() - imageWidth)/2, (getHeight() - imageHeight)/2, imageWidth, imageHeight, this);
			
			if(normalTextColor != null)
				g2.setColor(normalTextColor);
			else
				g2.setColor(Theme.buttonTextColor);
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
        // Centers the text horizontally and puts its baseline 5 scaled pixels plus the font
        // descent above the bottom edge, so the label sits near the bottom.
        g2.drawString(getText(), (getWidth() - fm.stringWidth(text))/2, getHeight() - ScaleManager.getInstance().scale(5) - 1 * fm.getDescent());
	}
	public void setNormalTextColor(Color c){
		normalTextColor = c;
	}
	public void setSelectedTextColor(Color c){
		selectedTextColor = c;
	}
	public void setImage(String path)
	{
		image = ImageLoader.getInstance().loadImage(path);
	}
	public void setImageSelected(String path)
	{
		imageSelected = ImageLoader.getInstance().loadImage(path);
	}
	/**
	 * Keeps the smaller of the width and height percentages so the whole image fits. For example,
	 * a 200x100 image in a 100x80 button gives 50 and 80, so ratio is 50 and the image draws at
	 * 100x50. Ratio stays 100 with no image or before the button has a size.
	 */
	public void calculateRate()
	{
		ratio = 100;
		if(image == null)return;
		
		int w = getWidth();
		int h = getHeight();
		
		if(w <= 0 || h <= 0)return;
		
		int rateW = (w * 100)/image.getWidth();
		int rateH = (h * 100)/image.getHeight();
		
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
