/*
 * Paints a transparent text button with the label centered both ways. Normally it shows one image
 * or background color, and while selected or hovered it shows another. Bounds and font sizes given
 * in unscaled units pass through ScaleManager, except setBounds_XYWH, which takes pixels. Each
 * paint calls calculateRate to fit the image into the current size before drawing. setSelected
 * stores the private selection flag and repaints, while isMouseOver is a public field that paint
 * reads. The constructor registers hover and cursor listeners bound to this button.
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

public class CustomButton extends JButton
{
	protected BufferedImage image;
	protected BufferedImage imageSelected;
	/**
	 * Changed only through setSelected, which also repaints; that override does not touch
	 * JButton's own selection model.
	 */
	private boolean isSelected = false;
	public boolean isMouseOver = false;
	public boolean isVisible = true;
	public Color normalTextColor = null, selectedTextColor = null;
	public Color normalBgColor = null, 	selectedBgColor = null;
	public int ratio=0;

	public CustomButton(String text)
	{
		super(text);
		setOpaque(false);
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(13)));	
		addMouseListener(new CustomButtonHoverListener(this));	
		addMouseMotionListener(new CustomButtonCursorListener(this));
	}
	public void setBounds(int x, int y, int width, int height)
	{		
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y)
				, ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	/**
	 * No scaling; all four values are used as pixels.
	 */
	public void setBounds_XYWH(int x, int y, int width, int height)
	{		
		super.setBounds(x, y
				, width, height);
	}
	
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
	/**
	 * Same effect as setFontSize: a plain theme font at the scaled size.
	 */
	public void setTextFontSize(int size)
	{
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(size)));		
	}
	
	public void paint(Graphics g)
	{
		if(!isVisible)return;
		String text = getText();
		Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        
        calculateRate();

        // Sizes come from image, or from imageSelected when only that one is set, which matches
        // the image calculateRate measured.
        int imgWidth = 0;
        int imgHeight = 0;
        if(image != null)
        {
        	imgWidth = image.getWidth();
        	imgHeight = image.getHeight();
        }
        else if (imageSelected != null)
        {
        	imgWidth = imageSelected.getWidth();
        	imgHeight = imageSelected.getHeight();
        }
        int imageWidth = (imgWidth * ratio) / 100;
        int imageHeight = (imgHeight * ratio) / 100;
        
		// While selected or hovered, draws imageSelected, else fills with selectedBgColor, else
		// leaves the area transparent. The text color falls back to the theme button color.
		if(isSelected || isMouseOver)
		{
			if (imageSelected != null)
				g2.drawImage(imageSelected, (getWidth() - imageWidth)/2, (getHeight() - imageHeight)/2, imageWidth, imageHeight, this);
			else if(selectedBgColor != null)
			{
				g2.setColor(selectedBgColor);
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			
			if(selectedTextColor != null)
				g2.setColor(selectedTextColor);
			else
				g2.setColor(Theme.buttonTextColor);
		}
		else
		{
			if (image != null)
				g2.drawImage(image, (getWidth() - imageWidth)/2, (getHeight() - imageHeight)/2, imageWidth, imageHeight, this);
			else if(normalBgColor != null)
			{
				g2.setColor(normalBgColor);
				g2.fillRect(0, 0, getWidth(), getHeight());
			}
			if(normalTextColor != null)
				g2.setColor(normalTextColor);
			else
				g2.setColor(Theme.buttonTextColor);
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
		// Centers the baseline vertically; with height 40, ascent 12 and descent 3 this gives
		// (40+12)/2-3 = 23.
		int y = ((getHeight() + fm.getAscent()) / 2) - fm.getDescent();
        g2.drawString(getText(), (getWidth() - fm.stringWidth(text))/2, y);
	}
	public void setNormalTextColor(Color c){
		normalTextColor = c;
	}
	public void setSelectedTextColor(Color c){
		selectedTextColor = c;
	}
	
	public void setNormalBgColor(Color c){
		normalBgColor = c;
	}
	public void setSelectedBgColor(Color c){
		selectedBgColor = c;
	}
	public void setFontSize(int size)
	{
		setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(size)));	
	}
	public void setSelected(boolean b) {
		isSelected = b;
		repaint();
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
	 * Measures image if present, otherwise imageSelected, and keeps the smaller percentage so the
	 * image fits. A 50x50 image in a 120x40 button gives 240 and 80, so ratio 80 draws it at
	 * 40x40. Ratio stays 100 with no image or before the button has a size.
	 */
	public void calculateRate()
	{
		ratio = 100;
		
		BufferedImage b = null;
		
		if(image != null)
			b = image;
		else if(imageSelected != null)
			b = imageSelected;
		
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
