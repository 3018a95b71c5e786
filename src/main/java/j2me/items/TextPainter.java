/*
 * Draws one string antialiased and vertically centred in a row whose height is copied from the
 * Label's itemHeight; refreshHeight must be called again when that height changes.
 */
package j2me.items;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class TextPainter {
	private String text = "";
	private Label label;
	public int height;
	
	public TextPainter(String text, Label label) {
		this.text = text;
		this.label = label;
		refreshHeight();
	}
	
	public void draw(Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	        
		// The baseline sits at y plus half of height plus ascent minus descent; with height 40,
		// ascent 12 and descent 4 the text is drawn at y + 24.
		g2d.drawString(text, x, y + (height + (g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent())) / 2);	
	}
	
	public void refreshHeight() {
		height = label.itemHeight;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {		
		if (text != null) return label.getObjectWidth(text);
		else return 0;
	}
}
