/*
 * Shows a looping frame animation on a panel filled with the theme background. The constructor
 * preloads 64 numbered frames, and startTimer hands this panel to an AnimationTimer as its
 * TimerListener. Each onTimerRun call then advances the frame index and sets the next frame, which
 * repaints. stopTimer clears the image, so paint shows only the background color.
 */
package def.CustomItems;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import j2me.AnimationTimer;
import j2me.listeners.TimerListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

public class CustomAnimation extends JPanel implements TimerListener
{
	private AnimationTimer timer;
	/**
	 * Parsed by startTimer; a non-numeric value makes parseInt throw, the exception is swallowed
	 * and isTimerActive stays false.
	 */
	public String delay = "25", period = "25";
	protected BufferedImage image;
	String imagebaseurl = "/data/form/loading00";
	public boolean isTimerActive = false;
	int index = 1,
		totalImageCount = 64;
	BufferedImage images[] = new BufferedImage[totalImageCount];
	public CustomAnimation()
	{
		timer = new AnimationTimer();
		for (int i = 0; i < totalImageCount; i++) {
			images[i] = ImageLoader.getInstance().loadImage(imagebaseurl + (i + 1) + ".jpg");
		}
	}
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
				ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);	
		g2.setColor(new java.awt.Color(Theme.backgroundColor));
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		if (image != null) {
		
			int imageHeight = image.getHeight();
			int imageWidth = image.getWidth();
	
			// Only shrinks the frame, never enlarges it. Height is fitted first, then width, and
			// the aspect ratio is kept; a 200x100 frame in a 150x150 panel ends at 150x75.
			if(imageHeight > getHeight())
			{
				imageWidth = (imageWidth * getHeight())/imageHeight;
				imageHeight = getHeight();
			}
			if(imageWidth > getWidth())
			{
				imageHeight = (imageHeight * getWidth())/imageWidth;
				imageWidth = getWidth();
			}
	
			int imageX = (getWidth() - imageWidth)/2;
			int imageY = (getHeight() - imageHeight)/2;
			if (image != null)
				g2.drawImage(image, imageX, imageY, imageWidth, imageHeight, this);
		}
	}
	
	public void stopTimer()
	{
		try
		{
			image = null;
			timer.stop();
			isTimerActive = false;
			repaint();
		}
		catch (Exception e)
		{
		}		
	}
	
	/**
	 * Stops any running timer first and resets index to 1. Because onTimerRun increments before
	 * drawing, the first frame shown is images[1], and after images[63] it wraps to images[0].
	 */
	public void startTimer()
	{
		stopTimer();
		try
		{
			index = 1;
			timer.start(Integer.parseInt(delay), Integer.parseInt(period), this);
			isTimerActive = true;
		}
		catch (Exception e)
		{
		}		
	}
	
	public void setImage(String isUrl)
	{
		setImage(ImageLoader.getInstance().loadImage(isUrl));
	}
	public void setImage(BufferedImage b)
	{
		image = b;
		repaint();
	}
	public void onTimerRun()
	{
		// The tick changes nothing unless startTimer succeeded, so a tick after stopTimer does not
		// put a frame back.
		if(isTimerActive)
		{
			index++;
			if(index > totalImageCount)
				index = 1;
			
			setImage(images[index-1]);
		}
	}
}
