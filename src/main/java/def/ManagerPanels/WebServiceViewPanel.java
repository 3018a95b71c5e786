/*
 * Draws one web service as a tile with an icon, a name label and a delete button. load and unload
 * switch the tile between selected and normal looks by changing the name color, the icon variant
 * and whether delete is visible; load also opens the service in the WebServiceCenterPanel preview.
 * setItem registers the tile as a listener on its item, so onChange keeps the name and icon up to
 * date. The two background images are static, loaded on first use and shared by every tile.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.AppController;
import j2me.datasource.DataSourceOptions;
import j2me.listeners.ChangeListener;
import j2me.managers.ImageLoader;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class WebServiceViewPanel extends BaseViewPanel implements ChangeListener, ActionListener {
	/**
	 * Loaded on the first getBgNormal call and then reused by all tiles.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	
	private CustomImage imgIcon;
	private CustomLabel name;
	private CustomButton btnDelete;
	
	public WebServiceViewPanel() {
		btnDelete = new CustomButton("");
		initButton(btnDelete, "/data/resources/del_bt.png", "/data/resources/del_bt_basili.png");
		// Delete is hidden until the tile is selected through load.
		btnDelete.setVisible(false);
		
		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/table/icon_method.png");
		
		initHeader();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (imgIcon != null) {
			// The icon is centered horizontally and vertically in the space above the 35-pixel
			// bottom band; e.g. 250 by 127 gives x 89, y 24.
			imgIcon.setBounds((width - 71)/2, (height - 35 - 44)/2, 71, 44);
		}
		if (name != null) {
			// The name sits in a 20-pixel row just above the bottom band, at y = height - 55.
			name.setBounds(16,height - 35 - 20, width - 36, 20);
		}
		
		if (btnDelete != null) {
			btnDelete.setBounds(width - 40, 9, 35, 35);
		}
	}
	
	@Override
	public void load() {
		// The preview opens before the tile changes its own look and before the base class load
		// runs.
		WebServiceCenterPanel.getInstance().openPreviewPanel((DataSourceOptions)currentItem);
		
		if (name != null) {
			name.setForeground(Theme.listSelectedTextColor);
		}
		initIconLoad();
		if (btnDelete != null) {
			btnDelete.setVisible(true);
		}
		super.load();
	}
	@Override
	public void unload() {
		if (name != null) {
			name.setForeground(Theme.listTextColor);
		}
		
		initIconUnload();
		if (btnDelete != null) {
			btnDelete.setVisible(false);
		}
		super.unload();
	}
	
	@Override
	public BufferedImage getBgNormal() {
		if (imgBgNormal == null) {
			imgBgNormal = ImageLoader.getInstance().loadImage("/data/datasource/new_liste.png");
		}
		
		return imgBgNormal;
	}
	
	@Override
	public BufferedImage getBgSelected() {
		if (imgBgSelected == null) {
			imgBgSelected = ImageLoader.getInstance().loadImage("/data/datasource/new_liste_selected.png");
		}
		
		return imgBgSelected;
	}
	
	/**
	 * Remote services (isWebService) get the method icon; otherwise the icon depends on whether
	 * getWsMethod() is a REST API, so that call must return an object for such items.
	 */
	public void initIconLoad() {
		if (imgIcon != null && currentItem instanceof DataSourceOptions) {
			DataSourceOptions options = (DataSourceOptions)currentItem;
			if (options.isWebService()) {
				imgIcon.setImage("/data/table/secili_icon_method.png");
			} else if (options.getWsMethod().isRestApi()) {
				imgIcon.setImage("/data/table/secili_icon_method_restapi.png");
			} else {
				imgIcon.setImage("/data/table/secili_icon_method.png");
			}
		}
	}
	
	/**
	 * Chooses the icon by the same rules as initIconLoad, using the unselected images.
	 */
	public void initIconUnload() {
		if (imgIcon != null && currentItem instanceof DataSourceOptions) {
			DataSourceOptions options = (DataSourceOptions)currentItem;
			if (options.isWebService()) {
				imgIcon.setImage("/data/table/icon_method.png");
			} else if (options.getWsMethod().isRestApi()) {
				imgIcon.setImage("/data/table/icon_method_restapi.png");
			} else {
				imgIcon.setImage("/data/table/icon_method.png");
			}
		}
	}
	
	public void initHeader() {
		name = new CustomLabel("");
		// The 15-point size is scaled; an alignment of 0 is Swing's CENTER on both axes.
		name.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scale(15)));
		name.setVerticalAlignment(0);
		name.setHorizontalAlignment(0);
		name.setForeground(Theme.listTextColor);
		add(name);
	}
	
	public void initButton(CustomButton customButton, String res, String resSelected) {
		customButton.setImage(res);
		customButton.setImageSelected(resSelected);
		// The tile handles its own button clicks in actionPerformed.
		customButton.addActionListener(this);
		
		add(customButton);
	}
	
	public void setItem(DataSourceOptions obj) {
		this.currentItem = obj;
		
		if (this.currentItem != null) {
			obj.addListener(this);
			
			name.setText(obj.getName());
			
			// A newly set item starts with the unselected icon.
			initIconUnload();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnDelete)) {
			try {
				DataSourceOptions sourceOptions = (DataSourceOptions)currentItem;
				// With localMode set, only remote services are deleted through AppController and
				// local ones are removed from WSMethodManager directly. Without it, every delete
				// goes through AppController.
				if (AppController.localMode) {
					if (sourceOptions.isWebService()) {
						AppController.instance.deleteWebService(sourceOptions.getId() + "");
					} else {
						WSMethodManager.instance.removeWebService(sourceOptions);
					}
				} else {
					AppController.instance.deleteWebService(sourceOptions.getId() + "");
				}
			} catch (Exception e2) {}
		}
	}

	@Override
	public void onChange(Object source) {
		if (source != null && source instanceof DataSourceOptions) {
			DataSourceOptions source2 = (DataSourceOptions)source;
			
			name.setText(source2.getName());
			
			// isSelected picks which icon set matches the tile's current state.
			if (isSelected) {
				initIconLoad();
			} else {
				initIconUnload();
			}
		}
	}

	@Override
	public void onDoubleClicked(Object source) {
	}
}
