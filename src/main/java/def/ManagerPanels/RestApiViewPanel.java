/*
 * Shows one entry in the REST API list: an icon, the item name, a bottom separator and a delete
 * button that is visible only while the row is selected. load opens the item in
 * WebServiceCenterPanel's preview and switches the name colour and icon to their selected forms;
 * unload switches them back. The row registers itself as a listener on its DataSourceOptions, so
 * renames and type changes refresh the label and icon. Deletion goes through AppController, except
 * in local mode for items that are not web services, which are removed from WSMethodManager
 * directly.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceOptions;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class RestApiViewPanel extends BaseViewPanel implements ChangeListener, ActionListener {

	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;

	private CustomImage imgIcon;
	private CustomLabel name;

	private CustomImage imgBottomLine;
	private CustomButton btnDelete;

	public RestApiViewPanel() {
		btnDelete = new CustomButton("");
		initButton(btnDelete, "/data/table/list_del.png", "/data/table/list_del_over.png");
		btnDelete.setVisible(false);

		imgIcon = new CustomImage();
		initSperator(imgIcon, "/data/table/icon_method.png");

		initName();

		imgBottomLine = new CustomImage(Theme.lineColor);
		initSperator(imgBottomLine, null);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (imgIcon != null) {
			// Vertically centred: for h = 63 the 32-pixel icon is placed at y 15.
			imgIcon.setBounds(20, (h - 32) / 2, 50, 32);
		}
		if (name != null) {
			// The name starts at x 80 and leaves 120 pixels, which covers the icon area and the
			// delete button on the right.
			name.setBounds(50 + 30, (h - 22) / 2, w - 50 - 70, 22);
		}
		if (imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(15, h - 2, w - 15 - 0, 1);
		}
		if (btnDelete != null) {
			btnDelete.setBounds(w - 27 - 10, (h - 22) / 2, 27, 22);
		}
	}

	@Override
	public void load() {
		// The preview is opened before the row's own selected styling is applied and before the
		// base load runs.
		WebServiceCenterPanel.getInstance().openPreviewPanel((DataSourceOptions) currentItem);
		if (name != null) {
			name.setForeground(Theme.selectedNameColor);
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
			name.setForeground(Theme.normalNameColor);
		}

		initIconUnload();

		if (btnDelete != null) {
			btnDelete.setVisible(false);
		}

		super.unload();
	}

	@Override
	public BufferedImage getBgNormal() {
		return (null);
	}

	@Override
	public BufferedImage getBgSelected() {
		return (null);
	}

	public void initIconLoad() {
		// Icon choice: web services use the method icon. Otherwise the item's WS method decides
		// between the REST API icon and the method icon. getWsMethod is only called when
		// isWebService is false.
		if (imgIcon != null && (currentItem instanceof DataSourceOptions)) {
			if (((DataSourceOptions) currentItem).isWebService()) {
				imgIcon.setImage("/data/table/secili_icon_method.png");
			} else if (((DataSourceOptions) currentItem).getWsMethod().isRestApi()) {
				imgIcon.setImage("/data/table/secili_icon_method_restapi.png");
			} else {
				imgIcon.setImage("/data/table/secili_icon_method.png");
			}
		}
	}

	public void initIconUnload() {
		if (imgIcon != null && (currentItem instanceof DataSourceOptions)) {
			if (((DataSourceOptions) currentItem).isWebService()) {
				imgIcon.setImage("/data/table/icon_method.png");
			} else if (((DataSourceOptions) currentItem).getWsMethod().isRestApi()) {
				imgIcon.setImage("/data/table/icon_method_restapi.png");
			} else {
				imgIcon.setImage("/data/table/icon_method.png");
			}
		}
	}

	public void initName() {
		name = new CustomLabel("");
		name.setFont(new Font(Theme.fontName, Font.BOLD, ScaleManager.getInstance().scaleFont(15)));
		name.setVerticalAlignment(CustomLabel.CENTER);
		name.setHorizontalAlignment(CustomLabel.LEFT);
		name.setForeground(Theme.normalNameColor);
		add(name);
	}

	public void initButton(CustomButton btn, String normalImg, String selectedImg) {
		btn.setImage(normalImg);
		btn.setImageSelected(selectedImg);
		btn.addActionListener(this);
		add(btn);
	}

	public void setItem(DataSourceOptions obj) {
		currentItem = obj;
		// Registering as a listener means later changes to the item reach onChange. A null item
		// leaves the label and icon as they were.
		if (currentItem != null) {
			obj.addListener(this);

			name.setText(obj.getName());
			initIconUnload();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnDelete)) {
			try {
				DataSourceOptions obj = (DataSourceOptions) currentItem;
				if (AppController.localMode) {
					if (obj.isWebService()) {
						// The id is passed as a decimal string.
						AppController.instance.deleteWebService(obj.getId() + "");
					} else {
						WSMethodManager.instance.removeWebService(obj);
					}
				} else {
					AppController.instance.deleteWebService(obj.getId() + "");
				}
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void onChange(Object e) {
		if (e != null && e instanceof DataSourceOptions) {
			name.setText(((DataSourceOptions) e).getName());
			// The icon is re-chosen in the row's current selection state, so a change notification
			// does not reset a selected row to the unselected look.
			if (isSelected) {
				initIconLoad();
			} else {
				initIconUnload();
			}
		}
	}

	@Override
	public void onDoubleClicked(Object e) {
	}
}
