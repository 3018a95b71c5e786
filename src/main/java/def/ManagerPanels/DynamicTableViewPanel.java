/*
 * A row of DynamicTableListPanel for one DataSourceTable that shows an icon, the name, an error
 * marker, and delete and duplicate buttons that appear only while the row is selected. load and
 * unload switch between the selected and normal look. setItem subscribes the row to its table, so
 * onChange updates the name and error marker. Delete and duplicate act on DataSourceRegistry and
 * then rebuild the list through DynamicTableListPanel.getInstance, and duplicate also focuses the
 * copy.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class DynamicTableViewPanel extends BaseViewPanel implements ChangeListener, ActionListener{

	private CustomImage imgIcon;
	private CustomLabel name;
	private CustomImage imgError;
	private CustomImage imgBottomLine;
	
	private CustomButton btnDelete;
	private CustomButton btnDuplicate;

	public DynamicTableViewPanel() {
		super();
		initButton(btnDelete = new CustomButton(""), "/data/table/list_del.png", "/data/table/list_del_over.png");
		initButton(btnDuplicate = new CustomButton(""), "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");
		// Both buttons start hidden; load shows them and unload hides them again.
		btnDuplicate.setVisible(false);
		btnDelete.setVisible(false);
		
		initSperator(imgError = new CustomImage(), "/data/event/alert_bt.png");
		// The error marker is shown only when setItem or onChange finds an error on the table.
		imgError.setVisible(false);
		
		initName();
		initSperator(imgIcon = new CustomImage(), "/data/table/icon_liste.png");
		
		initSperator(imgBottomLine = new CustomImage(Theme.lineColor), null);
	}
	 @Override
	    public void setBounds(int x, int y, int width, int height) {
		 super.setBounds(x, y, width, height);
		 if(imgIcon!=null)
			imgIcon.setBounds(35,(height -28) / 2, 27, 28);
		 if(name!=null)
		 	name.setBounds(70,(height -22) / 2, (width -75) , 22);
		 if(imgBottomLine!=null)
		 	imgBottomLine.setBounds_XYW(20,height -2,(width -20),1);
		 
		 if(btnDuplicate!=null){
				// Duplicate sits at width - 65 and delete at width - 32: a 322 px row puts them at
				// 257 and 290, which leaves a 6 px gap.
				btnDuplicate.setBounds(width - 60 - 5,(height -22)/2, 27, 22);
		 }
		 if(btnDelete!=null){
			 btnDelete.setBounds(width - 27 - 5, (height - 22)/2, 27, 22);
		 }
		 
		  if(imgError!=null){
			  // The marker sits at x 5 at the left edge; for a 40 px row, y = (40 - 27) / 2 = 6
			  // after integer division.
			  imgError.setBounds(5, (height - 27)/2, 30, 27);
		 }
	    }
	 @Override
		public void load() {
		 
			if (name != null)
				name.setForeground(Theme.selectedTextColor);

			if (imgIcon != null)
				imgIcon.setImage("/data/table/icon_liste_secili.png");
			
			if (btnDuplicate != null)
				btnDuplicate.setVisible(true);
			
			if (btnDelete != null)
				btnDelete.setVisible(true);

			
			// super.load runs after the row has applied its selected look.
			super.load();
		}

		@Override
		public void unload() {
			if (name != null)
				name.setForeground(Theme.textColor);
			
			if (imgIcon != null)
				imgIcon.setImage("/data/table/icon_liste.png");
			
			if (btnDuplicate != null)
				btnDuplicate.setVisible(false);
			
			if (btnDelete != null)
				btnDelete.setVisible(false);
			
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
		 public void initButton(CustomButton button, String path, String pathOver) {
				button.setImage(path);
				button.setImageSelected(pathOver);
				button.addActionListener(this);
				add(button);
			}
			
		public void initName() {
			name = new CustomLabel("");
			// The 15 pt bold font is scaled through ScaleManager, as in the other list rows.
			name.setFont(new Font(Theme.fontName, Font.BOLD,ScaleManager.getInstance().scale(15)));
			
			name.setVerticalAlignment(SwingConstants.CENTER);
			name.setHorizontalAlignment(SwingConstants.LEFT);
			name.setForeground(Theme.textColor);
			add(name);
		}
		

		/**
		 * A null item is stored but leaves the label and marker unchanged; otherwise the row
		 * subscribes for later changes.
		 */
		public void setItem(DataSourceTable item) {
			this.currentItem = item;
			
			if (currentItem!=null){
				((DataSourceTable) currentItem).addListener(this);
				name.setText(((DataSourceTable) currentItem).getName());
				imgError.setVisible(((DataSourceTable) currentItem).hasError());
			}
		}

		@Override
		public void onDoubleClicked(Object o) {
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(btnDelete)){
				
				if(currentItem!=null && currentItem instanceof DataSourceTable){
					// Delete removes the table only from DataSourceRegistry; the rebuild that
					// follows drops the row and closes the preview.
					DataSourceRegistry.instance.removeTable((DataSourceTable) currentItem);
					DynamicTableListPanel.getInstance().refreshList();
				}
			} else if (e.getSource().equals(btnDuplicate)){
				if(currentItem!=null && currentItem instanceof DataSourceTable){
					 DataSourceTable copy = ((DataSourceTable)currentItem).duplicate();
					 // The copy is marked changed before it is registered. focusItem then finds
					 // its row by getId after the rebuild.
					 copy.setChanged(true);
					 DataSourceRegistry.instance.addTable(copy);
					 DynamicTableListPanel.getInstance().refreshList();
					 DynamicTableListPanel.getInstance().focusItem(copy);
				}
			}
		}
		 @Override
		public void onChange(Object o) {
			// The label and marker are refreshed from the table that reported the change.
			if (o!=null && o instanceof DataSourceTable){
				name.setText(((DataSourceTable) o).getName());
				imgError.setVisible(((DataSourceTable) o).hasError());
			}
		}
}
