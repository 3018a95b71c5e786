/*
 * Shows one ActionProperty as a row: an icon on the left, the property's text in the middle, and a
 * small delete button on the right. The text goes either into a one-line label or into a
 * multi-line text pane, depending on the property's type. Both occupy the same area, and each
 * handled type shows exactly one of them. Pressing delete asks the owning ItemPropertyListPanel to
 * drop this row's property, and that list then refreshes itself.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;

import j2me.ActionProperty;
import j2me.AppController;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class ItemPropertyViewPanel extends BaseViewPanel implements
		ActionListener {

	private static BufferedImage imgBgNormal, imgBgSelected;
	private CustomLabel lblValue;
	/**
	 * Shares its bounds with lblValue; setItem makes sure only one of the two is visible at a
	 * time.
	 */
	private CustomTextPane lblObjectProperty;
	private CustomImage imgBottomLine, imgIcon;
	private CustomButton btnDelete;

	public ItemPropertyViewPanel() {
		super();
		initHeader();
		initObjectProperty();
		btnDelete = new CustomButton("");
		// initButton gives the button temporary bounds; setBounds replaces them with the final 17
		// by 18 size.
		initButton(btnDelete, "/data/action/item_sil.png","/data/action/item_sil_over.png");
		
		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/action/icon_action.png");
		
		imgBottomLine = new CustomImage(new Color(0x3c505c));
		initSperator(imgBottomLine, null);
	}

	/**
	 * Sets the bounds.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// For a 251 by 55 row, both text areas span x 42 to 223 and y 5 to 50.
		if (lblValue != null)
			lblValue.setBounds(42, 5, width - 70, height - 10);

		if (lblObjectProperty != null)
			lblObjectProperty.setBounds(42, 5, width - 70, height - 10);

		// The 42 by 34 icon is centred vertically; (55 - 34) / 2 = 10 for a 55-pixel row.
		if (imgIcon != null)
			imgIcon.setBounds(0, (height - 34) / 2, 42, 34);
		
		if (imgBottomLine != null)
			imgBottomLine.setBounds_XYW(0, height - 2, width - 10, 1);
		
		// 13 pixels in from the right edge; for a 251 by 55 row it sits at x 221, y 18.
		if (btnDelete != null)
			btnDelete.setBounds(width - 17 - 13, (height - 18)/2, 17, 18);
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#load()
	 */
	public void load() {
		super.load();
	}

	
	/**
	 * Inits the button.
	 * 
	 * @param btn
	 *            the btn
	 * @param normalImage
	 *            the normal image
	 * @param selectedImage
	 *            the selected image
	 */
	public void initButton(CustomButton btn, String normalImage,
			String selectedImage) {
		btn.setImage(normalImage);
		btn.setImageSelected(selectedImage);
		btn.addActionListener(this);
		// These bounds hold only until the panel's own setBounds lays the button out.
		btn.setBounds(10, 10, 45, 35);
		this.add(btn);
	}
	
	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgNormal()
	 */
	public BufferedImage getBgNormal() {
		if (imgBgNormal == null) {
			
		}
		return imgBgNormal;
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgSelected()
	 */
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null) {
			
		}
		return imgBgSelected;
	}
	
	/**
	 * Inits the value label.
	 */
	public void initHeader() {
		lblValue = new CustomLabel("");

		lblValue.setFont(new java.awt.Font(Theme.fontFamily, java.awt.Font.PLAIN, ScaleManager.getInstance().scale(15)));

		lblValue.setForeground(Theme.primaryColor);
		this.add(lblValue);
	}

	/**
	 * Inits the object property pane.
	 */
	public void initObjectProperty() {
		lblObjectProperty = new CustomTextPane();
		this.add(lblObjectProperty);
	}

	/**
	 * Sets the item.
	 * 
	 * @param item
	 *            the new item
	 */
	public void setItem(ActionProperty item) {
		this.currentItem = item;
		
		if(currentItem!=null)
		{
			// The icon comes from the item itself, replacing the default action icon set in the
			// constructor.
			imgIcon.setImage(item.getIconUrl());
			
			// Constant and action items show their toString text on one line. A type matching none
			// of the three branches keeps the previous visibility and text.
			if(item.type==ActionProperty.TYPE_CONSTANT)
			{
				lblObjectProperty.setVisible(false);
				lblValue.setVisible(true);
				lblValue.setText(item.toString());
			}
			else if(item.type==ActionProperty.TYPE_PROPERTY)
			{
				lblObjectProperty.setVisible(true);
				lblValue.setVisible(false);
				
				// Property text is split on '|'. The first part stays on line one, the second
				// starts a new line prefixed with "#", and any later parts are joined back with
				// '|'; "a|b|c" becomes "a", newline, "#b|c".
				String[] strArray=AppController.splitString(item.toString(), '|');
				String strValue="";
				
				for(int i=0;i<strArray.length;i++)
				{
					if(i==0)
					 strValue=strArray[i];
					else if(i==1)
					 strValue+="\n"+"#"+strArray[i];
					else
					 strValue+="|"+strArray[i];
				}
				
				// Uses size 15 to match the font size of the single-line label.
				lblObjectProperty.setText(strValue, 15, (int)java.awt.Font.PLAIN);
			}
			else if(item.type==ActionProperty.TYPE_ACTION)
			{
				lblObjectProperty.setVisible(false);
				lblValue.setVisible(true);
				lblValue.setText(item.toString());
			}
		}
	}

	/**Removes this item from the owning list when delete is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnDelete)) {
			// Only an ItemPropertyListPanel listener is told; with any other listener, or none,
			// the press does nothing. The list removes the item from its shared `items` vector and
			// rebuilds its rows.
			if(listener!=null)
			  if(listener instanceof ItemPropertyListPanel)
			   ((ItemPropertyListPanel)listener).removeSelectedItem(currentItem);
		}
	}
}
