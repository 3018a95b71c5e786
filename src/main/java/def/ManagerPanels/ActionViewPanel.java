/*
 * Draws one row of the action list: a dot icon at the left and the action's toString text beside
 * it. load and unload swap the text colour and dot image for the selected and normal looks before
 * deferring to the base panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.Action;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class ActionViewPanel extends BaseViewPanel implements ActionListener {
	private CustomImage imgIcon;
	private CustomLabel name;
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	
	public ActionViewPanel(){
		initName();
		initSperator(imgIcon = new CustomImage(),"/data/action/liste_nokta.png");
	}
	
	@Override
	public void setBounds(int x, int y, int width,int height) {
		super.setBounds(x, y, width, height);
		if (imgIcon != null) {
			// The 11-pixel icon is centred vertically, so a 35-pixel row puts it at y 12.
			imgIcon.setBounds(
					0,
					(height - 11) / 2,
					 11,
					 11);		
		}
		if (name != null) {
			// The text starts at x 20, 9 pixels after the icon, and stops 10 pixels short of the
			// right edge.
			name.setBounds(
					20,
					(height - 22) / 2,
					width-30,
					 22);
		}
	}

	@Override
	public void load() {
		if (name != null)
			name.setForeground(Theme.selectedTextColor);
		if ( imgIcon !=null)
			imgIcon.setImage("/data/action/liste_nokta_secili.png");
		super.load();
	}

	@Override
	public void unload() {
		if (name != null)
			name.setForeground(Theme.textColor);
		if ( imgIcon !=null)
			imgIcon.setImage("/data/action/liste_nokta.png");
		super.unload();
	}

	@Override
	public BufferedImage getBgNormal() {
		if (imgBgNormal == null) {
		}
		return imgBgNormal;
	}

	@Override
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null) {
		}
		return imgBgSelected;
	}
	
	public void initName(){
		name = new CustomLabel("");
		name.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		name.setVerticalAlignment(0);
		name.setHorizontalAlignment(2);
		name.setForeground(Theme.textColor);
		add(name);
	}
	
	/**
	 * A null action is stored but leaves the old text in place.
	 */
	public void setItem(Action obj){
		currentItem = obj;
		if (currentItem != null){
			name.setText(obj.toString());
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {		
	}


}
