/*
 * Label that paints a preview of a CssItem in place of its own label content. The preview is a
 * band of the item's background, the sample word "Text" in the item's color and font, and the
 * item's icon at the left or right edge. Bounds given in layout units are scaled through
 * ScaleManager, and setCssItem swaps the previewed item and repaints.
 */
package def.CustomItems;

import j2me.AppController;
import j2me.CssItem;
import j2me.MediaResource;
import j2me.managers.CssManager;
import j2me.managers.ImageWrapper;
import j2me.managers.ScaleManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class CustomStyle extends JLabel {
	private CssItem cssItem;	
	
	public CustomStyle(CssItem cssItem) {
		super();		
		this.cssItem = cssItem;
	}
	/**
	 * Set forward cssitem and repaint graphics.
	 */
	public void setCssItem(CssItem items) {
		cssItem = items;
		repaint();
	}
	/*
	 * Override the setBounds method to set the bounds with respsect to screen resolution
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
						ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
	}
	/** 
	 * Override the paint method to add your custom code
	 * to the painting of the component 
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int totalWidth = this.getWidth();
		int totalHeight = this.getHeight();

		// With no CssItem nothing is painted, since paint never calls the label's own painting.
		if (cssItem != null) {
			AppController.instance.applyPadding(cssItem.paddingTop);
			AppController.instance.applyPadding(cssItem.paddingRight);
			AppController.instance.applyPadding(cssItem.paddingBottom);
			AppController.instance.applyPadding(cssItem.paddingLeft);
			// Draw text sample
			String text = "Text";
		
			if (cssItem.getValue(CssManager.FONT) != null) {
				// If setting the font fails, the current font stays in place.
				try {
					g2d.setFont(cssItem.font);
				} catch (Exception exception) {
				}
			}
			
			// TODO remove magic numbers
			MediaResource resource = cssItem.getBgResource();
			if (resource != null) {
				// The band is one font line plus 10 pixels high and centered vertically: a
				// 40-pixel label with a 16-pixel line gives a 26-pixel band starting at y 7.
				int textHeight = g2d.getFontMetrics().getHeight() + 10;
				ImageWrapper wrapper = null;
				if (resource.getType() == MediaResource.TYPE_RESOURCE) {
					wrapper = resource.getImage();
					if (wrapper != null) {
						wrapper.draw(g2d, 0, (totalHeight - textHeight) / 2, totalWidth, textHeight);
					}
				} else if (resource.getType() == MediaResource.TYPE_COLOR) {
					g2d.setColor(resource.getColor());
					g2d.fillRect(0, (totalHeight - textHeight) / 2, totalWidth, textHeight);
				}
			}
			
			// Draw text sample
			g2d.setColor(cssItem.color);
			// The word is centered horizontally: a 30-pixel word in a 100-pixel label starts at x
			// 35, with the baseline 10 pixels below the middle.
			g2d.drawString(text, (totalWidth - g2d.getFontMetrics().stringWidth(text)) / 2, totalHeight / 2 + 10);
			
			// Draw foreground
			resource = cssItem.getIconResource();
			if (resource != null) {
				boolean firstSideRight = cssItem.isIconAlignRight();
				int offset = cssItem.getIconMargin();
				int width = cssItem.getIconWidth();
				int height = cssItem.getIconHeight();
				int x = offset;
				if (firstSideRight){
				  // Right alignment mirrors the margin: a 20-pixel icon with margin 5 in a
				  // 100-pixel label starts at x 75.
				  x = totalWidth-width-offset;
				}
				
				ImageWrapper wrapper = null;
				if (resource.getType() == MediaResource.TYPE_RESOURCE) {
					wrapper = resource.getImage();
				} 
				// Only image resources are drawn as icons; color icons are skipped.
				if (wrapper != null) {
					wrapper.prepare();
					if (wrapper != null) {
						wrapper.draw(g2d, x, (totalHeight - height) / 2, width, height);
					}
				}
			}
		}
	}
}
