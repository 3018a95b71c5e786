/*
 * Draws one page container as a centred tile: a box coloured by the selection state, with a dark
 * inner fill that leaves only a frame visible. Below the box it draws the container's description,
 * wrapped to the box width and centred line by line. setItem must have been given a PageContainer
 * before painting, because paint casts the current item to that type.
 */
package def.CustomItems;

import def.CustomPanels.BaseViewPanel;

import j2me.items.PageContainer;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public class PageContainerViewPanel extends BaseViewPanel
{
	/**
	 * Mouse-over state is kept here but not read by paint; only isSelected changes the colours.
	 */
	public boolean isMouseOver = false;
	public static int boxWidht = ScaleManager.getInstance().scale(70);
	public static int boxHeight = ScaleManager.getInstance().scale(105);
	public static int borderSize = 3;
	public static Color inlineColor = new Color(0x161E21);

	public PageContainerViewPanel()
	{
		super();
		this.setOpaque(false);
	}

	public void setItem(PageContainer item)
	{
		this.currentItem = item;
	}

	public void load()
	{
		super.load();
	}

	public void unload()
	{
		super.unload();
	}

	public void paint(Graphics g)
	{
		@SuppressWarnings("cast")
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (isSelected)
		{
			g2.setColor(Theme.selectedForegroundColor);
		}
		else
		{
			g2.setColor(Theme.foregroundColor);
		}
		// The outer box is centred horizontally, e.g. a panel 200 wide with a 70-wide box starts
		// at x = 65; the inner fill drawn next covers all but a borderSize-wide frame.
		g2.fillRect((this.getWidth() - boxWidht) / 2, 0, boxWidht, boxHeight);
		g2.setColor(inlineColor);
		g2.fillRect((this.getWidth() - boxWidht) / 2 + borderSize, 0 + borderSize, boxWidht - 2 * borderSize, boxHeight - 2 * borderSize);

		if (isSelected)
		{
			g2.setColor(Theme.selectedForegroundColor);
		}
		else
		{
			g2.setColor(Theme.foregroundColor);
		}
		FontMetrics fontMetrics = g.getFontMetrics();
		String description = ((PageContainer) this.currentItem).getDescription();
		// The description is wrapped to the box width, so the text is no wider than the tile; a
		// null result draws no text.
		Vector vector = ScaleManager.getInstance().wrapText(description, fontMetrics, boxWidht);
		if (vector != null)
		{
			for (int i = 0; i < vector.size(); i++)
			{
				String t = (String) vector.elementAt(i);
				// Each line is centred on its own width; the first baseline sits 20 scaled pixels
				// below the box and each further line is one font height lower.
				g2.drawString(t, (this.getWidth() - fontMetrics.stringWidth(t)) / 2, boxHeight + ScaleManager.getInstance().scale(20) + i * fontMetrics.getHeight());
			}
		}
	}
}
