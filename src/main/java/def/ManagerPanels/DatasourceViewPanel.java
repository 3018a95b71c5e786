/*
 * A list row for one DataSourceItem that shows its name, an icon and an error marker, with a
 * delete button and either an add or a duplicate button while the row is selected. load and unload
 * switch between the selected and normal look, and load also opens the item's preview in
 * DatasourceManagerPanel. setItem registers the row as a listener on its item, so onChange keeps
 * the name and error marker current. The buttons and double clicks act through
 * DatasourceManagerPanel's basePanel, DatasourceManager and DatasourceListPanel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.DatasourcePanel;
import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceItem;
import j2me.managers.DatasourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class DatasourceViewPanel extends BaseViewPanel implements ChangeListener, ActionListener{

	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;

	private CustomImage imgIcon;
	private CustomLabel name;
	private CustomImage imgError;
	private CustomImage imgBottomLine;
	
	private CustomButton btnDelete;
	private CustomButton btnAdd;
	private CustomButton btnDuplicate;

	public DatasourceViewPanel() {
		super();
		// The constructor hides every button, and load shows them, so an unselected row never
		// offers an action.
		initButton(btnDelete = new CustomButton(""), "/data/table/list_del.png", "/data/table/list_del_over.png");
		initButton(btnAdd = new CustomButton(""), "/data/resources/upload_icon.png", "/data/resources/upload_icon_basili.png");
		btnAdd.setVisible(false);
		initButton(btnDuplicate = new CustomButton(""), "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");
		btnDuplicate.setVisible(false);
		btnDelete.setVisible(false);
		
		// The error marker stays hidden until setItem or onChange finds that the item has an
		// error.
		initSperator(imgError = new CustomImage(), "/data/event/alert_bt.png");
		imgError.setVisible(false);
		
		initSperator(imgIcon = new CustomImage(), "/data/datasource/icon_liste_data.png");
		initName();
		
		// With no image path the bottom line is just a strip in Theme.lineColor, one pixel high as
		// set in setBounds.
		initSperator(imgBottomLine = new CustomImage(Theme.lineColor), null);
	}
	 @Override
	    public void setBounds(int x, int y, int width, int height) {
		 super.setBounds(x, y, width, height);
		 if(imgIcon!=null)
			imgIcon.setBounds(35,(height -28) / 2, 31, 28);
		 if(name!=null)
		 	name.setBounds(70,(height -22) / 2, (width -75) , 22);
		 if(imgBottomLine!=null)
		 	imgBottomLine.setBounds_XYW(20,height -2,(width -20),1);
		 
		 // btnAdd and btnDuplicate share one slot at width - 65, left of btnDelete at width - 32;
		 // load shows at most one of the pair.
		 if(btnAdd!=null){
				btnAdd.setBounds(width - 60 - 5,(height -27)/2, 26, 27);
		 }
		 if(btnDuplicate!=null){
				btnDuplicate.setBounds(width - 60 - 5,(height -27)/2, 26, 27);
		 }
		 if(btnDelete!=null){
			 btnDelete.setBounds(width - 27 - 5, (height - 22)/2, 27, 22);
		 }
		 
		  if(imgError!=null){
			  imgError.setBounds(5, (height - 24)/2, 27, 24);
		 }
	    }
	 @Override
		public void load() {
			// The preview opens before the selected look is applied, and super.load runs last,
			// after the row's own state is set.
			DatasourceManagerPanel.getInstance().openPreviewPanel((DataSourceItem) currentItem);
			
			if (name != null)
				name.setForeground(Theme.selectedTextColor);

			if (imgIcon != null)
				imgIcon.setImage("/data/datasource/icon_liste_selected.png");
			
			if (btnAdd != null){
				// When the manager already has a basePanel, the row offers to assign itself to it
				// (add); otherwise it offers duplicate instead.
				if (DatasourceManagerPanel.getInstance().basePanel!=null){
					btnAdd.setVisible(true);
					btnDuplicate.setVisible(false);
				} else {
					btnAdd.setVisible(false);
					btnDuplicate.setVisible(true);
				}
				
			}
			
			if (btnDelete != null)
				btnDelete.setVisible(true);

			
			super.load();
		}

		@Override
		public void unload() {
			if (name != null)
				name.setForeground(Theme.textColor);
			
			if (imgIcon != null)
				imgIcon.setImage("/data/datasource/icon_liste_data.png");
			
			if (btnAdd != null){
				btnAdd.setVisible(false);
			}
			if (btnDuplicate != null){
				btnDuplicate.setVisible(false);
			}
			
			if (btnDelete != null)
				btnDelete.setVisible(false);
			
			// As in load, the base class is called only after the row has reset its own look.
			super.unload();
		}
		
		@Override
		public BufferedImage getBgNormal() {
			return null;
		}
		
		@Override
		public BufferedImage getBgSelected() {
			return null;
		}
		

		public void initName() {
			name = new CustomLabel("");
			// The 15 pt bold font goes through ScaleManager, so the name grows with the display
			// scale.
			name.setFont(new Font(Theme.fontName, Font.BOLD,ScaleManager.getInstance().scale(15)));
			
			name.setVerticalAlignment(SwingConstants.CENTER);
			name.setHorizontalAlignment(SwingConstants.LEFT);
			name.setForeground(Theme.textColor);
			add(name);
		}
		 public void initButton(CustomButton button, String path, String pathOver) {
				button.setImage(path);
				button.setImageSelected(pathOver);
				button.addActionListener(this);
				add(button);
			}
			
		/**
		 * A null item is stored but leaves the label and error marker showing whatever they had
		 * before.
		 */
		public void setItem(DataSourceItem item) {
			this.currentItem = item;
			
			if (currentItem!=null){
				((DataSourceItem) currentItem).addListener(this);
				name.setText(((DataSourceItem) currentItem).getName());
				imgError.setVisible(((DataSourceItem) currentItem).hasError());
			}
		}
		
		public void setDatasource(){
			// Only a basePanel that is a DatasourcePanel receives the item; for any other panel,
			// or none, nothing happens.
			BasePanel panel = DatasourceManagerPanel.getInstance().basePanel;
			if (panel!=null && panel instanceof DatasourcePanel){
				((DatasourcePanel)panel).setDatasource((DataSourceItem)currentItem);
				// AppController.refresh runs only after an assignment, not when the check fails.
				AppController.refresh();
			}
		}

		@Override
		public void onDoubleClick() {
			// A double click has the same effect as the add button.
			setDatasource();
		}

		@Override
		public void onDoubleClicked(Object o) {
			
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(btnAdd)){
				setDatasource();
			} else if (e.getSource().equals(btnDuplicate)){
				if(currentItem!=null && currentItem instanceof DataSourceItem){
					// The duplicate is added to DatasourceManager, and the list is rebuilt so that
					// focusItem can find and select the new row.
					DataSourceItem item = ((DataSourceItem)currentItem).duplicate();
					DatasourceManager.instance.add(item);
					DatasourceListPanel.instance.refreshList();
					DatasourceListPanel.instance.focusItem(item);
				}
			}else if (e.getSource().equals(btnDelete)){
				// Delete removes the current item from DatasourceManager, then rebuilds the list
				// so the row disappears.
				DatasourceManager.instance.remove((DataSourceItem) currentItem);
				DatasourceListPanel.instance.refreshList();
			}
		}
		 @Override
		public void onChange(Object o) {
			// The label is refreshed from the object that reported the change, not from
			// currentItem.
			if (o!=null && o instanceof DataSourceItem){
				name.setText(((DataSourceItem) o).getName());
				imgError.setVisible(((DataSourceItem) o).hasError());
			}
		}
}
