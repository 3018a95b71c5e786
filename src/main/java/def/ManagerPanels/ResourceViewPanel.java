/*
 * A list tile for one ResourceItem showing its name, width text, thumbnail, up to three status
 * icons, and add and delete buttons that are visible only while the tile is loaded. setItem works
 * out the status flags from DataSourceRegistry, CssManager and ScreenManager, and search filters
 * tiles using those flags and the checkboxes and text box of ResourceHeaderPanel. Loading a tile
 * opens the preview in ResourceManagerPanel. Double click or the add button hands the item to
 * ResourceManagerPanel.referancePanel and hides the resource manager, and delete removes the item
 * from ResourceManager and rebuilds the list. Image files dropped on a tile are stored in that
 * item's ResourceStore.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.DoubleClickHandler;
import def.CustomItems.DragDropHandler;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ResourcePanel;

import j2me.AppController;
import j2me.MediaResource;
import j2me.ResourceItem;
import j2me.ResourceStore;
import j2me.ScreenManager;
import j2me.listeners.DoubleClickListener;
import j2me.managers.CssManager;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ImageLoader;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;

import propertygrid.cellEditor.ResourceCellEditor;

public class ResourceViewPanel extends BaseViewPanel implements DoubleClickListener,ActionListener {
	
	/**
	 * Static and loaded lazily by the getters, so every tile shares a single copy of each
	 * background and status image.
	 */
	private static BufferedImage imgBgNormal,imgBgSelected,bufferedImgUsed,bufferedImgStyle,bufferedImgTable,bufferedImgUnused;

	private CustomLabel header,resolution;
	private CustomImage imgStatus_1,imgStatus_2,imgStatus_3,imgResource;
	
	private CustomButton btnDelete,btnAdd;
	
	/**
	 * Written by setItem and read by search.
	 */
	private boolean isUsed,isStyle,isTable,isUnUsed;
	
	public ResourceViewPanel()
	{
		isUsed = false;
		isStyle = false;
		isTable = false;
		isUnUsed = false;
		
		selectionListener = new DragDropHandler(this);
		dragListener = new DoubleClickHandler(this);
		
		btnDelete = new CustomButton("");
		initButton(btnDelete,"/data/resources/del_bt.png","/data/resources/del_bt_basili.png");
		
		btnAdd = new CustomButton("");
		initButton(btnAdd,"/data/resources/add_bt.png", "/data/resources/add_bt_basili.png");
		
		// Both buttons stay hidden until load shows them.
		btnAdd.setVisible(false);
		btnDelete.setVisible(false);
		
		initHeader();
		initResolution();
		
		imgStatus_1 = new CustomImage();
		initSperator(imgStatus_1,null);
		
		imgStatus_2 = new CustomImage();
		initSperator(imgStatus_2,null);
		
		imgStatus_3 = new CustomImage();
		initSperator(imgStatus_3,null);
		
		imgResource = new CustomImage();
		initSperator(imgResource,null);
		imgResource.allowIncrease = false;
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		// Laid out from the bottom edge. The status icons are 7x7 and spaced 15 px apart from the
		// right edge; with width 150 slots 1, 2 and 3 are at x = 135, 120 and 105, so slot 1 is
		// rightmost.
		if(header != null)
			header.setBounds(16, height-32-5, width-36, 15);
		
		if(resolution != null)
			resolution.setBounds(16, height-22, width-36, 20);
		
		if(imgStatus_1 != null)
			imgStatus_1.setBounds(width-15, height-15, 7, 7);
		
		if(imgStatus_2 != null)
			imgStatus_2.setBounds(width-15*2, height-15, 7, 7);
		
		if(imgStatus_3 != null)
			imgStatus_3.setBounds(width-15*3, height-15, 7, 7);
		
		if(imgResource != null)
			imgResource.setBounds(10, 10, width-20, 95);
		
		if(btnAdd != null)
			btnAdd.setBounds(3, 2, 35, 35);
		
		if(btnDelete != null)
			btnDelete.setBounds(width-35-3, 2, 35, 35);
	}
	
	@Override
	public void load() {
		// The preview opens before super.load. btnAdd is shown only when referancePanel is set,
		// because setResource does nothing without one.
		ResourceManagerPanel.getInstance().openPreviewPanel((ResourceItem)currentItem);
		
		if(btnAdd != null)
			if(ResourceManagerPanel.getInstance().referancePanel != null)
				btnAdd.setVisible(true);
			else
				btnAdd.setVisible(false);
		
		if(btnDelete != null)
			btnDelete.setVisible(true);
		
		super.load();
	}
	
	@Override
	public void unload() {
		if(btnAdd != null)
			btnAdd.setVisible(false);
		
		if(btnDelete != null)
			btnDelete.setVisible(false);
		
		super.unload();
	}

	@Override
	public BufferedImage getBgNormal() {
		// The first call from any tile loads the image and later calls reuse it.
		if (imgBgNormal == null)
			imgBgNormal = ImageLoader.getInstance().loadImage("/data/resources/resim_zemin.png");
		return imgBgNormal;
	}

	@Override
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null)
			imgBgSelected = ImageLoader.getInstance().loadImage("/data/resources/resim_zemin_basili.png");
		return imgBgSelected;
	}
	
	public BufferedImage getBufferedImgUsed() {
		if (bufferedImgUsed == null)
			bufferedImgUsed = ImageLoader.getInstance().loadImage("/data/resources/yesil.png");
		return bufferedImgUsed;
	}

	public BufferedImage getBufferedImgStyle() {
		if (bufferedImgStyle == null)
			bufferedImgStyle = ImageLoader.getInstance().loadImage("/data/resources/sari.png");
		return bufferedImgStyle;
	}
	
	public BufferedImage getBufferedImgTable() {
		if (bufferedImgTable == null)
			bufferedImgTable = ImageLoader.getInstance().loadImage("/data/resources/mavi.png");
		return bufferedImgTable;
	}
	
	public BufferedImage getBufferedImgUnused() {
		if (bufferedImgUnused == null)
			bufferedImgUnused = ImageLoader.getInstance().loadImage("/data/resources/kirmizi.png");
		return bufferedImgUnused;
	}
	
	public void initHeader() {
		header = new CustomLabel("");
		header.setFont(new Font(Theme.fontFamily, Font.PLAIN,ScaleManager.getInstance().scaleFont(13)));
		header.setForeground(Theme.headerColor);
		add(header);
	}

	public void initResolution() {
		resolution = new CustomLabel("");
		resolution.setFont(new Font(Theme.fontFamily, Font.BOLD,ScaleManager.getInstance().scaleFont(12)));
		resolution.setForeground(Theme.textColor);
		add(resolution);
	}
	
	public void initButton(CustomButton button,String normalImage,String selectedImage) {
		button.setImage(normalImage);
		button.setImageSelected(selectedImage);
		button.addActionListener(this);
		add(button);
	}
	
	
	/**
	 * Re-reads the status icons from the current item; a selected tile also calls pokeListener and
	 * closes the preview.
	 */
	public void refresh() {
		setItem((ResourceItem) currentItem);
		
		if(isSelected) {
			pokeListener();
			ResourceManagerPanel.getInstance().closePreviewPanel();
		}
	}
	
	/**
	 * A null item changes nothing on screen. Slot 1 is always overwritten (by a status or by
	 * unused), but slots 2 and 3 must be cleared, and all flags reset, so stale status from an
	 * earlier call does not remain.
	 */
	public void setItem(ResourceItem currentItem) {
		this.currentItem = (ResourceItem) currentItem;
		
		if(this.currentItem != null)
		{
			
			header.setText(currentItem.getName());
			// Only the width text is shown here, while the preview shows width and height.
			resolution.setText(currentItem.getWidthText());
			imgResource.setImageByBufferedImage(currentItem.getImage());
			
			isUsed = false;
			isStyle = false;
			isTable = false;
			isUnUsed = false;
			
			imgStatus_2.setImageByBufferedImage(null);
			imgStatus_3.setImageByBufferedImage(null);
			
			// status icons fill the slots in order: table, style, used; unused only when none apply
			int usedCount = 0;
			
			// Example: an item that is in a table and used by a page gets table in slot 1 and used
			// in slot 2. Slot 3 is left empty.
			if(DataSourceRegistry.instance.containsTable(currentItem.getName()))
			{
				imgStatus_1.setImageByBufferedImage(getBufferedImgTable());
				usedCount ++;
				isTable = true;
			}
			
			if(CssManager.instance.isStyleUsed(currentItem.getId()))
			{
				if(usedCount == 0)
				{
					imgStatus_1.setImageByBufferedImage(getBufferedImgStyle());
				}
				else
				{
					imgStatus_2.setImageByBufferedImage(getBufferedImgStyle());
				}
				usedCount ++;
				isStyle = true;
			}
			
			// A reference from either a page or an action counts as used.
			if(ScreenManager.instance.isPagesUsedResource(currentItem.getId())
				|| ScreenManager.instance.isActionsUsedResource(currentItem.getId()))
			{
				if(usedCount == 0)
				{
					imgStatus_1.setImageByBufferedImage(getBufferedImgUsed());
				}
				else if(usedCount == 1)
				{
					imgStatus_2.setImageByBufferedImage(getBufferedImgUsed());
				}
				else
				{
					imgStatus_3.setImageByBufferedImage(getBufferedImgUsed());
				}
				usedCount ++;
				isUsed = true;
			}
			
			// Unused is set only when none of the other three apply, so it never appears together
			// with them.
			if(usedCount == 0)
			{
				imgStatus_1.setImageByBufferedImage(getBufferedImgUnused());
				isUnUsed = true;
			}
		}
	}

	/**
	 * Visible if any selected status checkbox matches a true flag (each test reduces to both being
	 * true), then narrowed by a case-insensitive name match. Example: with only table and unused
	 * checked, a style-only item is hidden, and a table item named "Logo" stays visible for the
	 * text "lo". With no checkbox selected the result is always false.
	 */
	public boolean search() {
		boolean isUsedS = ResourceHeaderPanel.chbProperty.isSelected();
		boolean isStyleS = ResourceHeaderPanel.chbStyle.isSelected();
		boolean isTableS = ResourceHeaderPanel.chbTable.isSelected();
		boolean isUnUsedS = ResourceHeaderPanel.chbUnuse.isSelected();
		String searchValue = ResourceHeaderPanel.textSearch.getText();
		
		boolean isVisible = false;
		
		if(isUsedS && isUsed == isUsedS)
			isVisible = true;
		
		if(isStyleS && isStyle == isStyleS)
			isVisible = true;
		
		if(isTableS && isTable == isTableS)
			isVisible = true;
		
		if(isUnUsedS && isUnUsed == isUnUsedS)
			isVisible = true;
		
		// The text only narrows the result; null or empty text leaves it unchanged.
		if(isVisible && searchValue != null && searchValue.length() > 0)
		{
			if(((ResourceItem)currentItem).getName().toLowerCase().contains(searchValue.toLowerCase()))
				isVisible = true;
			else
				isVisible = false;
		}
		
		return isVisible;
	}
	
	/**
	 * Only a ResourcePanel or a ResourceCellEditor receives the item; for any other object the
	 * manager stays open.
	 */
	public void setResource() {
		Object panel = ResourceManagerPanel.getInstance().referancePanel;
		if(panel != null) {
			if(panel instanceof ResourcePanel) {
				((ResourcePanel)panel).setLocalResource((ResourceItem)currentItem);
				AppController.instance.hideResourceManager();
			}
			else if(panel instanceof ResourceCellEditor) {
				((ResourceCellEditor)panel).changeResource((ResourceItem)currentItem);
				AppController.instance.hideResourceManager();
			}
		}
	}

	@Override
	public void onDoubleClick() {
		setResource();
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getSource().equals(btnAdd))
			setResource();
		else if(arg0.getSource().equals(btnDelete))			
		{
			// The item is removed first and then refreshList rebuilds the list without it.
			ResourceManager.instance.removeItem((ResourceItem)currentItem);
			ResourceListPanel.instance.refreshList();
		}
	}
	
	@Override
	public boolean onDragDropFinish(Transferable transferable) {
		try {
			List<File> dragged = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			for (File file : dragged) {
				
				if(currentItem == null || currentItem instanceof ResourceItem)
				{
					// Every dropped file goes into the store of this tile's item.
					ResourceStore store = ((ResourceItem)currentItem).getStore();
					addResource(file, store);
				}
			}
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Accepts jpg, jpeg, gif and png by case-insensitive extension; other files are ignored
	 * without any message.
	 */
	public void addResource(File file,ResourceStore store) {
		
		if(file != null) {
			
			Image image = null;
			
			String path = file.getAbsolutePath();
			long size = file.length();
			
			if(path != null && path.toLowerCase().endsWith(".jpg") || 
					path.toLowerCase().endsWith(".jpeg") ||
					path.toLowerCase().endsWith(".gif")	 ||
					path.toLowerCase().endsWith(".png")) {
				
				image = new ImageIcon(path).getImage();
				// An image that failed to load reports -1 and is not stored.
				if(image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
					return;
				
				try {
					String title = file.getName();
					// Stores the next id, the file name, its byte length, the file text, the image
					// and the store's folderId, then records the image size with setLastSize. An
					// exception here is swallowed, and refresh still runs.
					store.add(store.nextId(), title, size, AppController.instance.readFileText(file), image, store.folderId);
					store.setLastSize(image.getWidth(null), image.getHeight(null));
				} catch (Exception exp) {
				}
				
				// Re-renders this tile from its current item.
				refresh();
			}
		}
	}
}
