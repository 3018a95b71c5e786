package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;

import j2me.listeners.ChangeListener;
import j2me.modules.FileMenu;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

/**
 * One row of the file menu: an icon, a text label and a bottom divider line.
 */
public class FileMenuViewPanel extends BaseViewPanel implements ChangeListener,
		ActionListener {

	private static BufferedImage imgBgNormal, imgBgSelected;
	private CustomImage imgIcon;
	private CustomTextPane name;
	private CustomImage imgBottomLine;

	public FileMenuViewPanel() {

		name = new CustomTextPane();
		// The pane registers this panel as its listener, so clicks on the text arrive in onChange.
		initTextPane(name, "");

		imgIcon = new CustomImage();
		initSperator(imgIcon, null);

		imgBottomLine = new CustomImage(new Color(0x2b3d42));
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
		if (imgIcon != null)
			imgIcon.setBounds(10, (height - 36) / 2, 36, 36);
		if (name != null)
			name.setBounds(48, (height - 30) / 2, width - 60, 28);
	
		
		if (imgBottomLine != null)
			imgBottomLine.setBounds_XYW(7, height - 2, width - 14, 1);
		
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#load()
	 */
	public void load() {
		// Selected rows show the highlighted icon; currentItem must already hold a FileMenu, or
		// the cast fails.
		if (imgIcon != null)
			imgIcon.setImage(((FileMenu) currentItem).imageSelectedUrl);
		super.load();
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#unload()
	 */
	public void unload() {
		// Restores the normal icon, so load and unload toggle between the two image URLs.
		if (imgIcon != null)
			imgIcon.setImage(((FileMenu) currentItem).imageUrl);
		super.unload();
	}

	
	/* (non-Javadoc)
	 * @see def.CustomPanels.BaseViewPanel#getBgNormal()
	 */
	public BufferedImage getBgNormal() {
		// This class never loads the shared background, so this returns whatever the static field
		// holds.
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
	 * Inits the button.
	 * 
	 * @param btn
	 *            the btn
	 * @param normalImage
	 *            the normal image
	 * @param selectedImage
	 *            the selected image
	 */
	public void initButton(CustomButton btn, String normalImage, String selectedImage) {
		btn.setImage(normalImage);
		btn.setImageSelected(selectedImage);
		btn.addActionListener(this);
		this.add(btn);
	}

	/**
	 * Inits the text pane.
	 * 
	 * @param pane
	 *            the pane
	 * @param text
	 *            the text
	 */
	public void initTextPane(CustomTextPane pane, String text) {
		pane.setText(text, 16, (int) java.awt.Font.PLAIN);
		pane.setListener(this);
		this.add(pane);
	}

	/**
	 * Sets the item.
	 * 
	 * @param item
	 *            the new item
	 */
	public void setItem(FileMenu item) {
		this.currentItem = item;

		// A null item leaves the icon and text unchanged.
		if (currentItem != null) {
			imgIcon.setImage(item.imageUrl);
			name.setText(item.text, 16, (int) java.awt.Font.PLAIN);
		}
	}

	public void actionPerformed(ActionEvent e) {

	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onChange(java.lang.Object)
	 */
	public void onChange(Object object) {
		if (object != null) {
			// The list listener is told first, then this row switches to its selected look.
			pokeListener();
			load();
		}
	}

	/* (non-Javadoc)
	 * @see j2me.b.ChangeListener#onDoubleClicked(java.lang.Object)
	 */
	public void onDoubleClicked(Object object) {
		
	}	
}
