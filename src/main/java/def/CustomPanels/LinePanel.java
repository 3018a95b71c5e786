/*
 * Draws a centred 169×5 separator line image in a 5-pixel-high panel.
 */
package def.CustomPanels;

import def.CustomItems.CustomImage;

public class LinePanel extends BasePanel {

	CustomImage imgOutline;

	public LinePanel() {
		PANEL_HEIGHT = 5;
		initSperator(imgOutline = new CustomImage(), "/data/properties/line.png");
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		if (imgOutline != null) {
			// Width 380 gives x = (380-169)/2 = 105.
			imgOutline.setBounds((width - 169) / 2, (height - 5)/2, 169, 5);
		}
	}
}
