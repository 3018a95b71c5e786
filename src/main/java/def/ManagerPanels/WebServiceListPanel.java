/*
 * Lists every web service known to WSMethodManager as one WebServiceViewPanel tile, under an add
 * row made of a button and a clickable text. initItems rebuilds the tiles from the manager. The
 * add button or text runs addNewWebService, which registers a blank service, rebuilds the list and
 * selects the new tile. The static instance points to the most recently built panel.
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
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class WebServiceListPanel extends GalleryBasePanel {

	/**
	 * Set by each constructor call, so it refers to the last panel built.
	 */
	public static WebServiceListPanel instance;
	
	public int PANEL_WIDTH = 337;
	
	private CustomImage imgRight;
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	private CustomImage imgBottomLine;
	
	public WebServiceListPanel() {
		super(327, 127, 0, 0);
		TOP_SPACE = 70;
		BOTTOM_SPACE = 0;
		
		instance = this;
		
		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");
		
		headerAddItem = new CustomTextPane();
		initTextPane(headerAddItem, Theme.addWebServiceText);
		
		btnAddItem = new CustomButton("");
		initButton(btnAddItem, "/data/action/additem.png", "/data/action/additem.png");
		
		imgBottomLine = new CustomImage(new Color(6146497));
		initSperator(imgBottomLine, null);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);
		
		if (btnAddItem != null) {
			btnAddItem.setBounds(25, 30, 21, 21);
		}
		
		if (headerAddItem != null) {
			headerAddItem.setBounds(50, 28, width, 26);
		}
		
		if (imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(10, 64, width - 30, 1);
		}
		
		if(imgRight != null) {
			// The 89-pixel separator starts 44 pixels left of the right edge, so part of it
			// extends past the panel.
			imgRight.setBounds(width - 44, 0, 89, height);
		}
	}
	
	@Override
	public void initTextPane(CustomTextPane textPane, String text) {
		textPane.setText(text, 16, FlowLayout.LEFT);
		// The text pane reports clicks to onChange, where they add a service like the button does.
		textPane.setListener(this);
		add(textPane);
	}
	
	/**
	 * Matches tiles by getId(), loads each match and scrolls to it; a null object or no tiles does
	 * nothing.
	 */
	public void focusItem(Object obj) {
		if (objectPanels == null || obj == null)
			return;
		
		
		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel mw =  objectPanels.elementAt(i);
			if (mw != null) {			
				DataSourceOptions newItem = (DataSourceOptions) mw.currentItem;
				
				if (obj instanceof DataSourceOptions && newItem.getId() == ((DataSourceOptions)obj).getId()) {
					mw.load();
					gotoXY(mw.getLocation());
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
		// Each rebuild starts a new tile vector and adds one tile per service in the manager's
		// order.
		objectPanels = new Vector<BaseViewPanel>();
		Vector<DataSourceOptions> datas = WSMethodManager.instance.getWebServices(true);
		
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				DataSourceOptions data = datas.elementAt(i);
				
				WebServiceViewPanel panel = new WebServiceViewPanel();
				panel.setListener(this);
				panel.setItem(data);
				objectPanels.add(panel);		
				pane.add(panel);
			}
		}
	}
	
	public void addNewWebService() {
		//add new data
		DataSourceOptions sourceOptions = new DataSourceOptions(-1, "", "", true);
		
		WSMethodManager.instance.addWebService(sourceOptions);
		
		// The list is rebuilt before focusing so the new service already has a tile.
		super.refreshList();
		focusItem(sourceOptions);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAddItem)) {
			addNewWebService();
		}
	}
	
	@Override
	public void onChange(Object source) {
		super.onChange(source);
		if (source != null && source.equals(headerAddItem)) {
			addNewWebService();
		}
	}
}
