/*
 * Edits the four background margins of the current item through four CustomPixel boxes laid out
 * like a compass: top, left, right and bottom. setItem loads the margins into the boxes, or blanks
 * all four when there is no item. onChange copies the box that changed into the matching margin
 * field and repaints the item, so the new padding shows at once.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.items.ItemBase;
import j2me.managers.Theme;

public class PaddingPanel extends BasePanel{

	// header
	private CustomLabel header;
	
	// margins
	private CustomPixel cpLeft;
	private CustomPixel cpRight;
	private CustomPixel cpTop;
	private CustomPixel cpBottom;

	public PaddingPanel() {
		super("/data/properties/panel_bg_big.png");
		PANEL_HEIGHT = 127;
		
		// create header
		initHeader(header = new CustomLabel(Theme.paddingTitle),CustomLabel.LEFT);
		
		// create customPixel editbox
		initCustomPixel(cpLeft   = new CustomPixel());
		initCustomPixel(cpRight  = new CustomPixel());
		initCustomPixel(cpTop    = new CustomPixel());
		initCustomPixel(cpBottom = new CustomPixel());
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if(header != null)
			header.setBounds(16, 6, width - 32, 20);
		
		if(cpLeft != null)
			cpLeft.setBounds(20,60,92,30);
		
		if(cpRight != null)
			cpRight.setBounds(width - 20 - 92, 60, 92, 30);
		
		if(cpTop != null)
			cpTop.setBounds((width - 92)/2,30,92,30);
		
		if(cpBottom != null)
			cpBottom.setBounds((width - 92)/2, 90, 92, 30);
	}

	@Override
	public void setItem(ItemBase item) {
		super.setItem(item);
		// The margins are read back through getCurrentItem, so they come from the item BasePanel
		// kept.
		ItemBase owner = getCurrentItem();
		
		if(owner != null) {
			cpLeft.setValue(owner.bgMarginLeft);
			cpRight.setValue(owner.bgMarginRight);
			cpTop.setValue(owner.bgMarginTop);
			cpBottom.setValue(owner.bgMarginBottom);
		}
		else {
			cpLeft.setValue("");
			cpRight.setValue("");
			cpTop.setValue("");
			cpBottom.setValue("");
		}
	}

	@Override
	public void onChange(Object obj) {
		ItemBase owner = getCurrentItem();
		
		if(obj != null && owner != null) {
			if(obj.equals(cpLeft))
				owner.bgMarginLeft = cpLeft.getValue();
			else if(obj.equals(cpRight))
				owner.bgMarginRight = cpRight.getValue();
			else if(obj.equals(cpTop))
				owner.bgMarginTop = cpTop.getValue();
			else if(obj.equals(cpBottom))
				owner.bgMarginBottom = cpBottom.getValue();
			
			// The repaint runs for any non-null event while an item is set, even one that matches
			// none of the four boxes.
			owner.repaint();
		}
	}
	
	
	
}
