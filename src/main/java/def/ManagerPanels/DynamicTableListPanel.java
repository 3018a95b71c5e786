/*
 * A gallery listing DataSourceTable rows, one DynamicTableViewPanel for each table in
 * DataSourceRegistry that is neither hidden nor local, under an add-table header and button. The
 * constructor and getInstance both set the static instance, and the rows and other panels reach
 * the list through it. Adding a table registers it, wraps it in a DataSourceItem for
 * DatasourceManager, rebuilds the list and selects the new row with focusItem. Each refreshList
 * also closes TableCenterPanel's preview.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import j2me.datasource.DataSourceItem;
import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.DatasourceManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DynamicTableListPanel extends GalleryBasePanel{
	
	public int PANEL_HEIGHT = 497;
	public int PANEL_WIDTH = 337;

	private CustomImage imgRight;
	private CustomButton btnAddItem;
	private CustomTextPane headerAddItem;
	
	
	/**
	 * The constructor overwrites this, so the most recently built list is the one getInstance
	 * returns.
	 */
	private static DynamicTableListPanel instance;
	private CustomImage imgBottomLine;
	
	public static DynamicTableListPanel getInstance() {
		if(instance == null)
			instance = new DynamicTableListPanel();
		
		return instance;
	}
	
	public DynamicTableListPanel() {
		super(322,63,0,0);
		// The 70 px top space keeps the rows below the header (y 28 to 54) and the bottom line at
		// y 69.
		TOP_SPACE = 70;
		BOTTOM_SPACE = 0;
		instance=this;
		
		initSperator(imgRight = new CustomImage(), "/data/action/aragolge.png");
		initTextPane(headerAddItem = new CustomTextPane(), Theme.addTableLabel);
		initButton(btnAddItem = new CustomButton(""), "/data/action/additem.png", "/data/action/additem.png");
		
		initSperator(imgBottomLine = new CustomImage(new Color(0x5DC9C1)), null);
	}
	@Override
    public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		if (btnAddItem != null){ 
			btnAddItem.setBounds(25, 30, 21, 21);
		}
		 if (headerAddItem != null)
			 headerAddItem.setBounds(50, 28, width, 26);
		 
		 if (imgBottomLine!=null){
			 imgBottomLine.setBounds_XYW(20, 69, width-35, 1);
		 }
		 
		 if (imgRight!=null)
			 imgRight.setBounds(width - 44, 0, 89, height);
	}
	
	@Override
	public void initTextPane(CustomTextPane pnlText, String text) {
		pnlText.setText(text, 16, 0);
		// Clicks on the header text arrive in onChange, which treats them like the add button.
		pnlText.setListener(this);
		add(pnlText);
	}
	@Override
	public void refreshList() {
		super.refreshList();
		// The preview is closed because the rebuild replaces the rows it came from.
		TableCenterPanel.getInstance().closePreviewPanel();
	}
	
	/**
	 * Rows are matched by getId, not by object identity, so a fresh instance with the same id
	 * still finds its row. Each match is loaded, scrolled into view and passed to super.onChange
	 * as the selection. If no row matches, such as for a hidden or local table, nothing happens.
	 */
	public void focusItem(Object o){
		if (objectPanels!=null && o!=null ){
			for (int i = 0; i < objectPanels.size() ; i++)
		      {
		        BaseViewPanel panel = objectPanels.elementAt(i);
		        if (panel!=null){
		        	
		        	DataSourceTable item = (DataSourceTable)panel.currentItem;

					 if (o instanceof DataSourceTable && ((DataSourceTable)item).getId() ==((DataSourceTable)o).getId()){
						 
						 panel.load();
						 gotoXY(panel.getLocation());
						 super.onChange(panel);
					 }
		        }
		    }
		}
	}
	
	@Override
	public void initItems() {
		// Each call starts a new row vector, so objectPanels lists only the rows from this
		// rebuild.
		objectPanels = new Vector<BaseViewPanel>();
		Vector items = DataSourceRegistry.instance.getTables();
		if (items!=null){
			for (int i = 0; i < items.size(); i++){
				DataSourceTable item = (DataSourceTable) items.elementAt(i);
				// Local tables are listed on the local tab; hidden tables get no row and so can
				// never be focused.
				if (!item.hidden && !item.local){
					DynamicTableViewPanel panelItem = new DynamicTableViewPanel();
					panelItem.setListener(this);
					panelItem.setItem(item);
					objectPanels.add(panelItem);
					pane.add(panelItem);
				}
			}
		}
	}
	
	public void addTable()
	{
		DataSourceTable table = new DataSourceTable(0, Theme.newTableName, false);
		
		boolean result = DataSourceRegistry.instance.addTable(table);
		// The table is marked changed even when addTable returns false, and in that case no
		// DataSourceItem is created. The list is still rebuilt and focus is still attempted.
		table.setChanged(true);
		
		if (result){
			DatasourceManager.instance.add(new DataSourceItem(table));
		}
			
		refreshList();
		focusItem(table);
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnAddItem))
			addTable();
	}
	
	 @Override
		public void onChange(Object o) 
		{
			// The base class handles every source first, so the header click is also processed as
			// an ordinary change.
			super.onChange(o);
			
			if(o!=null && o.equals(headerAddItem)){
				addTable();
			}
		}
}
