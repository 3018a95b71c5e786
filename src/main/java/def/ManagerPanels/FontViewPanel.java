/*
 * Draws one card of the font gallery: a header with the font's display name and three sample lines
 * ("ABC", "abc", "123") drawn in that font's family. The delete button appears only while the card
 * is loaded and hides again on unload. setItem applies a FontItem to the labels. search decides
 * whether FontListPanel shows the card at all. Pressing delete removes the font from FontManager
 * and has FontListPanel rebuild its cards from the remaining fonts.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.FontItem;
import j2me.managers.FontManager;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class FontViewPanel extends BaseViewPanel implements ActionListener {

	private CustomLabel valueBig, valueSmall, valueNumber;
	private CustomLabel header;
	/**
	 * Static, so one normal and one highlighted background image is loaded the first time any card
	 * asks for it and is then shared by every card.
	 */
	private static BufferedImage imgBgNormal, imgBgSelected;
	private CustomButton btnDelete;

	/**
	 * Instantiates a new font panel.
	 */
	public FontViewPanel() {
		super();

		btnDelete = new CustomButton("");
		initButton(btnDelete,
				"/data/resources/del_bt.png", "/data/resources/del_bt_basili.png");
		// Hidden until load runs, so only the loaded card offers delete.
		btnDelete.setVisible(false);

		initHeader();

		valueBig = new CustomLabel("ABC");
		initValue(valueBig);
		valueSmall = new CustomLabel("abc");
		initValue(valueSmall);
		valueNumber = new CustomLabel("123");
		initValue(valueNumber);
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
		// The header takes the bottom 37 pixels; for a height of 152 it starts at y = 115.
		if (header != null)
			header.setBounds(16, height - 37, width - 36, 37);

		// The three sample labels stack 30 pixels apart at y 12, 42 and 72, each 36 pixels
		// narrower than the card.
		if (valueBig != null)
			valueBig.setBounds(16, 12, width - 36, 30);

		if (valueSmall != null)
			valueSmall.setBounds(16, 42, width - 36, 30);

		if (valueNumber != null)
			valueNumber.setBounds(16, 72, width - 36, 30);

		// Top-right corner: for a width of 222 the button spans x 184 to 219, leaving a 3-pixel
		// margin.
		if (btnDelete != null)
			btnDelete.setBounds(width - 38, 2, 35, 35);
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#load()
	 */
	public void load() {
		if (btnDelete != null)
			btnDelete.setVisible(true);
		super.load();
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#unload()
	 */
	public void unload() {
		if (btnDelete != null)
			btnDelete.setVisible(false);

		super.unload();
	}

	
	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgNormal()
	 */
	public BufferedImage getBgNormal() {
		if (imgBgNormal == null)
			imgBgNormal = ImageLoader.getInstance().loadImage(
					"/data/resources/font_zemin.png");
		return imgBgNormal;
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgSelected()
	 */
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null)
			imgBgSelected = ImageLoader.getInstance().loadImage(
					"/data/resources/font_zemin_over.png");
		return imgBgSelected;
	}

	/**
	 * Inits the header.
	 */
	public void initHeader() {
		header = new CustomLabel("");

		header.setFont(new java.awt.Font(Theme.fontFamily, java.awt.Font.PLAIN,
				ScaleManager.getInstance().scale(13)));

		header.setForeground(Theme.headerColor);
		this.add(header);
	}

	/**
	 * Inits the value.
	 * 
	 * @param value
	 *            the value label
	 */
	public void initValue(CustomLabel value) {
		value.setHorizontalAlignment(JLabel.CENTER);
		value.setVerticalAlignment(JLabel.CENTER);
		value.setForeground(Color.BLACK);
		this.add(value);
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
		this.add(btn);
	}

	public void refresh() {
		// Reapplies the current item so the labels pick up any change to its name or family.
		setItem((FontItem) (this.currentItem));
		// A selected card also notifies its listener again and closes the resource preview.
		if (isSelected) {
			pokeListener();
			ResourceManagerPanel.getInstance().closePreviewPanel();
		}
	}

	/**
	 * Sets the item.
	 * 
	 * @param item
	 *            the new item
	 */
	public void setItem(FontItem item) {
		this.currentItem = item;

		// A null item only clears currentItem; the labels keep whatever text and fonts they had
		// before.
		if (currentItem != null) {
			header.setText(item.getDisplayName());

			// All three samples use the same scaled size 25 and differ only in their text.
			valueBig.setFont(new java.awt.Font(item.getFontFamily(),
					java.awt.Font.PLAIN, ScaleManager.getInstance().scale(25)));

			valueSmall.setFont(new java.awt.Font(item.getFontFamily(),
					java.awt.Font.PLAIN, ScaleManager.getInstance().scale(25)));

			valueNumber.setFont(new java.awt.Font(item.getFontFamily(),
					java.awt.Font.PLAIN, ScaleManager.getInstance().scale(25)));
		}
	}

	/**Checks whether the font's display name matches the search text.
	 * 
	 * @return boolean
	 */
	public boolean search() {
		String keyword = ResourceHeaderPanel.textSearch.getText();
		boolean flag = true;

		// A null or empty search text accepts every font. Otherwise the display name must contain
		// the keyword, ignoring case, so "ar" matches "Arial". currentItem must already be set,
		// because this casts it and reads its name.
		if (keyword != null && keyword.length() > 0) {
			// Case-insensitive, as the image search.
			flag = ((FontItem) currentItem).getDisplayName().toLowerCase()
					.contains(keyword.toLowerCase()) ? true : false;
		}

		return flag;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnDelete)) {
			FontManager.removeFont((FontItem) currentItem);
			
			// FontListPanel.initItems reads FontManager.getFonts again, so the removed font gets
			// no card in the rebuilt list.
			FontListPanel.instance.refreshList();
		}
	}
}
