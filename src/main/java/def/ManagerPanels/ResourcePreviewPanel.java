/*
 * Shows an enlarged preview of one ResourceItem with a header, its width and height text, a close
 * button and a nine-patch toggle. The constructor creates and adds the child components, setBounds
 * places them in a fixed layout below a header band, and setItem fills them from an item. The
 * checkbox shows or hides the NinePatchPanel and also writes the nine-patch type back into the
 * current item, while the close button asks the ResourceManagerPanel singleton to close the
 * preview.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomPanels.NinePatchPanel;

import j2me.ResourceItem;
import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResourcePreviewPanel extends CustomImagePanel implements ChangeListener, ActionListener {

	/**
	 * Height of the header band; header, icon and close button are centred in it vertically, e.g.
	 * a 22 px tall child gets y = (46-22)/2 = 12.
	 */
	private static int HEADER_HIGHT = 46;
	
	/**
	 * The preview area begins 22 px under the header, at y = 68.
	 */
	private static int PREVIEW_START_Y = HEADER_HIGHT+22;
	private static int PREVIEW_WIDTH = 422;
	private static int PREVIEW_HIGHT = 278;
	
	private ResourceItem currentItem;
		
	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;
		
	private CustomLabel resolution;
	
	private CustomImage imgPreviewBg;
	private CustomImage imgResource;
	
	private CustomCheckBox chbNinePatch;
	
	private NinePatchPanel ninePatchPanel;

	/**
	 * Children are created here but positioned by setBounds, which skips any field that is still
	 * null.
	 */
	public ResourcePreviewPanel() {
		super("/data/resources/bg_preview.png");
		setLayout(null);
		
		initHeader();
		initResolution();
		
		imgIcon = new CustomImage();
		initSperator(imgIcon,"/data/resources/icon_preview.png");
		
		btnClose = new CustomButton("");
		initButton(btnClose,"/data/resources/close.png","/data/resources/close_basili.png");
		
		// Created with no image; setItem fills it from the item's BufferedImage.
		imgResource = new CustomImage();
		initSperator(imgResource,null);
		imgResource.allowIncrease = false;
		
		imgPreviewBg = new CustomImage();
		initSperator(imgPreviewBg,"/data/resources/preview_resim_zemin.png");
		
		chbNinePatch = new CustomCheckBox(Theme.checkBoxText);
		initCheckBox(chbNinePatch);
		
		// Receives the same item in setItem and is shown only while the item is of the nine-patch
		// type.
		ninePatchPanel = new NinePatchPanel();
		add(ninePatchPanel);
		
		addMouseListener(new PreviewMouseListener(this));
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only this panel's own bounds pass through ScaleManager; the child bounds below use the
		// unscaled width argument and fixed pixel values.
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
				ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
		
		if(header != null)
			header.setBounds(38+17, (HEADER_HIGHT-22)/2, width-36, 22);
		
		if(imgIcon != null)
			imgIcon.setBounds(18, (HEADER_HIGHT-15)/2, 23, 15);
		
		if(btnClose != null)
			btnClose.setBounds(width-18-22, (HEADER_HIGHT-22)/2, 22, 22);
		
		if(resolution != null)
			resolution.setBounds((width-160)/2, PREVIEW_START_Y+PREVIEW_HIGHT-22-4, 160, 26);
		
		if(imgPreviewBg != null)
			imgPreviewBg.setBounds((width-PREVIEW_WIDTH)/2, PREVIEW_START_Y, PREVIEW_WIDTH, PREVIEW_HIGHT);
	
		if(imgResource != null)
			imgResource.setBounds((width-PREVIEW_WIDTH+22)/2, PREVIEW_START_Y+11,PREVIEW_WIDTH-22,PREVIEW_HIGHT-22-11-11);
		
		if(chbNinePatch != null)
			chbNinePatch.setBounds((width-PREVIEW_WIDTH)/2, PREVIEW_START_Y+PREVIEW_HIGHT+22, 100, 26);
		
		if(ninePatchPanel != null)
			ninePatchPanel.setBounds((width+PREVIEW_WIDTH)/2-ninePatchPanel.PANEL_WIDTH,
					PREVIEW_START_Y+PREVIEW_HIGHT+17, ninePatchPanel.PANEL_WIDTH, ninePatchPanel.PANEL_HEIGHT);
	}
	
	public void initHeader() {
		header = new CustomLabel(Theme.headerText);
		header.setFont(new Font(Theme.fontFamily,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.textColor);
		header.setHorizontalAlignment(CustomLabel.LEFT);
		header.setVerticalAlignment(CustomLabel.CENTER);
		add(header);
	}
	
	public void initResolution() {
		resolution = new CustomLabel("");
		resolution.setFont(new Font(Theme.fontFamily,Font.BOLD,ScaleManager.getInstance().scaleFont(12)));
		resolution.setForeground(Theme.textColor);
		resolution.setHorizontalAlignment(CustomLabel.CENTER);
		resolution.setVerticalAlignment(CustomLabel.CENTER);
		add(resolution);
	}

	/**
	 * A null path leaves the image empty until it is set later.
	 */
	public void initSperator(CustomImage image,String path) {
		image.setImage(path);
		add(image);
	}
	
	public void initCheckBox(CustomCheckBox chb) {
		// Registers this panel, so onChange is called with the checkbox when it changes.
		chb.setListener(this);
		add(chb);
	}
	
	public void initButton(CustomButton button,String normalImage,String selectedImage) {
		button.setImage(normalImage);
		button.setImageSelected(selectedImage);
		button.addActionListener(this);
		add(button);
	}
	
	/**
	 * A null item clears currentItem but leaves the widgets showing the previous item.
	 */
	public void setItem(ResourceItem item) {
		currentItem = item;
		if(currentItem != null) {
			resolution.setText(currentItem.getWidthText()+" | "+currentItem.getHeightText());
			imgResource.setImageByBufferedImage(currentItem.getImage());
			ninePatchPanel.setItem(item);
			// Checkbox state and panel visibility both come from getNinePatchType, so they start
			// out consistent.
			chbNinePatch.setSelected(currentItem.getNinePatchType() == ResourceItem.NINE_PATCH);
			ninePatchPanel.setVisible(currentItem.getNinePatchType() == ResourceItem.NINE_PATCH);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getSource().equals(btnClose))
			ResourceManagerPanel.getInstance().closePreviewPanel();
	}

	@Override
	public void onChange(Object value) {
		// Only the checkbox is registered with this listener; selecting it stores NINE_PATCH in
		// the item and clearing it stores NORMAL.
		if(value != null && value.equals(chbNinePatch)) {
			ninePatchPanel.setVisible(chbNinePatch.isSelected());
			if(chbNinePatch.isSelected())
				currentItem.setNinePatchType(ResourceItem.NINE_PATCH);
			else
				currentItem.setNinePatchType(ResourceItem.NORMAL);
		}
	}

	/**
	 * Double clicks need no handling here.
	 */
	@Override
	public void onDoubleClicked(Object value) {
		
	}
	
	
}
