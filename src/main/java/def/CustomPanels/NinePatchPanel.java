/*
 * Edits the X and Y cap point of a resource item through two edit boxes on a strip of fixed size.
 * The constructor builds three labels and two boxes, and setBounds places them. setItem copies the
 * item's cap point into the boxes. onChange writes an edited box back into the item as an integer.
 * A ResourceItem must be set before any box edit reaches onChange, because onChange uses
 * currentItem without checking it.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.ResourceItem;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;

import javax.swing.JLabel;

public class NinePatchPanel extends BasePanel{

	// header
	private CustomLabel headerCapPoint;
	private CustomLabel headerX;
	private CustomLabel headerY;
	
	// text
	private NewCustomEditBox textX;
	private NewCustomEditBox textY;
	
	private ResourceItem currentItem;
	
	public NinePatchPanel() {
		super("/data/resources/cap_point_zemin.png");
		PANEL_HEIGHT = 36;
		PANEL_WIDTH  = 263;
		
		// header
		initHeader(headerCapPoint = new CustomLabel(Theme.capPointTitle),CustomLabel.LEFT);
		initHeader(headerX = new CustomLabel(Theme.xTitle),CustomLabel.RIGHT);
		initHeader(headerY = new CustomLabel(Theme.yTitle),CustomLabel.RIGHT);
		
		// text
		initTextBox(textX = new NewCustomEditBox("/data/newItems/4-edit-1.png"), 0);
		initTextBox(textY = new NewCustomEditBox("/data/newItems/4-edit-1.png"), 0);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only y is scaled here; x, width and height go to BasePanel unscaled.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		
		if(headerCapPoint != null)
			headerCapPoint.setBounds(10,0,80,height);
		
		if(headerX != null)
			headerX.setBounds(85,0,15,height);
		
		if(headerY != null)
			headerY.setBounds(170,0,15,height);
		
		if(textX != null)
			textX.setBounds(105,(height - 30)/2,50,30);
		
		if(textY != null)
			textY.setBounds(105 + 85, (height - 30)/2, 50, 30);
	}
	
	@Override
	public void initHeader(JLabel header,int align) {
		// The font is built from base size 14, run through ScaleManager.scaleFont, so text grows
		// with the UI scale.
		header.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		header.setHorizontalAlignment(align);
		header.setForeground(Theme.headerColor);
		add(header);
	}
	
	@Override
	public void initTextBox(NewCustomEditBox box, int type) {
		super.initTextBox(box, type);
		box.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		box.autoFit = true;
	}
	public void setItem(ResourceItem item) {
		// A null item is stored, but the boxes keep showing the previous values.
		currentItem = item;
		
		if(currentItem != null) {
			textX.setText(currentItem.getCapPointX());
			textY.setText(currentItem.getCapPointY());
		}
	}

	@Override
	public void onChange(Object obj) {
		// Only events from the two boxes are written back, and the box text is read as an int
		// through getValueByInt.
		if(obj != null)
			if(obj.equals(textX))
				currentItem.setCapPointX(textX.getValueByInt());
			else if(obj.equals(textY))
				currentItem.setCapPointY(textY.getValueByInt());
	}
	
}
