/*
 * Lists every web service returned by WSMethodManager.getWebServices(false) as a RestApiViewPanel
 * row inside a gallery. The add icon and the add-item text both create a new DataSourceOptions,
 * register it with WSMethodManager, refresh the list and then focus the new row, which loads it
 * for editing. Each construction stores itself in the static instance.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSourceOptions;
import j2me.managers.Theme;
import j2me.managers.WSMethodManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class RestApiListPanel extends GalleryBasePanel {

	public static RestApiListPanel instance;
	/**
	 * 322 pixels of item width plus 15 pixels of extra space.
	 */
	public int PANEL_WIDTH = 322 + 15;

	private CustomImage imgRight;

	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomImage imgBottomLine;

	public RestApiListPanel() {
		super(322, 63, 0, 0);
		TOP_SPACE = 70;
		BOTTOM_SPACE = 0;
		instance = this;

		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");

		headerAddItem = new CustomTextPane();
		initTextPane(headerAddItem, Theme.addItemText);

		btnAddItem = new CustomButton("");
		initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");

		imgBottomLine = new CustomImage(new Color(0x5dc9c1));
		initSperator(imgBottomLine, null);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (btnAddItem != null) {
			btnAddItem.setBounds(15 + 10, 30, 21, 21);
		}
		if (headerAddItem != null) {
			headerAddItem.setBounds(15 + 10 + 25, 28, w, 26);
		}
		if (imgBottomLine != null) {
			// The accent line runs under the add row at y 64 and leaves 15 pixels at each side.
			imgBottomLine.setBounds_XYW(10, 64, w - 15 - 15, 1);
		}
		if (imgRight != null) {
			// Positioned 44 pixels left of the right edge and 89 wide, so about half of the image
			// lies beyond the panel's width.
			imgRight.setBounds(w - 44, 0, 89, h);
		}
	}

	@Override
	public void initTextPane(CustomTextPane txt, String text) {
		txt.setText(text, 16, 0);
		txt.setListener(this);
		add(txt);
	}

	public void focusItem(Object obj) {

		// Matching uses DataSourceOptions.equals. Every row that matches is loaded and scrolled
		// to, and an argument of any other type loads nothing.
		if (objectPanels == null || obj == null) {
			return;
		}

		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel panel = (BaseViewPanel) objectPanels.elementAt(i);

			if (panel != null) {
				DataSourceOptions currentItem = (DataSourceOptions) panel.currentItem;

				if ((obj instanceof DataSourceOptions) && (currentItem.equals((DataSourceOptions) obj))) {
					panel.load();
					gotoXY(panel.getLocation());
				}

			}
		}
	}

	@Override
	public void refreshList() {
		super.refreshList();
	}

	@Override
	public void initItems() {
		// The row list is rebuilt from scratch, and each row reports back to this panel through
		// setListener.
		objectPanels = new Vector<BaseViewPanel>();
		Vector avl = WSMethodManager.instance.getWebServices(false);
		if (avl != null) {
			for (int i = 0; i < avl.size(); i++) {
				DataSourceOptions obj = (DataSourceOptions) avl.elementAt(i);
				RestApiViewPanel p = new RestApiViewPanel();
				p.setListener(this);
				p.setItem(obj);
				objectPanels.add(p);
				pane.add(p);
			}
		}
	}

	public void addNewRestApi() {
		// Created with id -1 and an empty second text argument; the name shown in the list is "New
		// Rest API".
		DataSourceOptions api = new DataSourceOptions(-1, "New Rest API","", false);
		WSMethodManager.instance.addWebService(api);

		// The list is refreshed before focusing, because focusItem only finds items that already
		// have a row in objectPanels.
		super.refreshList();
		focusItem(api);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAddItem)) {
			addNewRestApi();
		}
	}

	public void onChange(Object e) {
		// The base handling runs first. Clicking the add-item text then has the same effect as the
		// add button.
		super.onChange(e);
		if (e != null) {
			if (e.equals(headerAddItem)) {
				addNewRestApi();
			}
		}
	}
}
