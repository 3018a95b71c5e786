/*
 * Lists web service methods as WsMethodViewPanel tiles. setItem records the owning service and
 * rebuilds the list; initItems takes the methods from that owner or, when allowAll is set, from
 * every service. The list registers on each method, so a change reaches onChange, which selects
 * and scrolls to that method's tile.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;
import j2me.managers.WSMethodManager;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class WsMethodListPanel extends GalleryBasePanel {

	/**
	 * Instance fields read by WebServiceInfoPanel to lay out the panels around this list.
	 */
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 257;
	
	private DataSourceOptions ownerTemplate;
	/**
	 * When true, ownerTemplate is ignored and methods from all services are listed.
	 */
	public boolean allowAll = false;
	
	private CustomImage imgRight;
	public WsMethodListPanel() {
		super(250, 50, 0, 0);
		TOP_SPACE = 20;
		BOTTOM_SPACE = 0;
		
		imgRight = new CustomImage();
		initSperator(imgRight, "/data/action/aragolge.png");
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if (imgRight != null) {
			imgRight.setBounds(width - 44, 0, 89, height);
		}
	}

	public void setItem(Object obj) {
		
		// A non-DataSourceOptions argument keeps the previous owner but still rebuilds the list.
		if (obj instanceof DataSourceOptions) {
			ownerTemplate = (DataSourceOptions) obj;
		}
		
		refreshList();
	}
	@Override
	public void initItems() {
		objectPanels = new Vector<BaseViewPanel>();
		
		Vector<DataSourceWriter> datas = null;
		
		if (allowAll) {
			Vector<DataSourceOptions> c = WSMethodManager.instance.getWebServices(true);
			if (c != null) {
				datas = new Vector<DataSourceWriter>();
				
				DataSourceOptions options = null;
				
				// Methods are flattened in service order, e.g. services with 2 and 3 methods give
				// 5 tiles; services with no method vector are skipped.
				for (int i = 0; i < c.size(); i++) {
					options = c.elementAt(i);
					
					if (options != null && options.getMethods() != null) {			
						Vector<DataSourceWriter> datas2 = options.getMethods();
						
						for (int j = 0; j < datas2.size(); j++) {
							datas.add(datas2.elementAt(j));
						}
					}
				}
			}
			
		} else if (ownerTemplate != null){
			// The owner's own method vector is used without copying it.
			datas = ownerTemplate.getMethods();
		}
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				DataSourceWriter c = (DataSourceWriter) datas.elementAt(i);
				// Registering here routes later changes to each method into onChange.
				c.addListener(this);
				
				WsMethodViewPanel panel = new WsMethodViewPanel();
				panel.setListener(this);
				panel.setItem(c);
				objectPanels.add(panel);
				
				pane.add(panel);
			}
		}
	}
	
	
	/**
	 * Matches tiles by getId(), loading and scrolling to every match; a null object or no tiles
	 * does nothing.
	 */
	public void focusItem(Object obj) {
		if (objectPanels == null || obj == null)
			return;
		
		for (int i = 0; i < objectPanels.size(); i++) {
			BaseViewPanel mw =  objectPanels.elementAt(i);
			if (mw != null) {
				DataSourceWriter newItem = (DataSourceWriter) mw.currentItem;

				if (obj instanceof DataSourceWriter) {
					DataSourceWriter sourceWriter = (DataSourceWriter) obj;
					if (newItem.getId() == sourceWriter.getId()) {
						mw.load();
						gotoXY(mw.getLocation());
					}
				}
			}
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	@Override
	public void onChange(Object source) {
		// The base handling runs first, then the tile for the changed method is selected.
		super.onChange(source);
		
		if (source != null && source instanceof DataSourceWriter) {
			DataSourceWriter sourceWriter = (DataSourceWriter) source;
			focusItem(sourceWriter);
		}
	}
}
