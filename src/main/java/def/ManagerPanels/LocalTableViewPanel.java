/*
 * Renders one table row: an icon, the table name, an error marker, and delete and duplicate
 * buttons. load switches to the selected text colour and icon and shows the two buttons, and
 * unload reverses this, so the buttons appear only on a loaded row. setItem registers the row as a
 * listener on its table, and onChange then updates the name and error marker whenever the table
 * reports. Delete and duplicate act on DataSourceRegistry and then refresh the shared
 * LocalTableListPanel; a duplicate is focused afterwards.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.datasource.DataSourceTable;
import j2me.managers.DataSourceRegistry;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class LocalTableViewPanel extends BaseViewPanel  implements j2me.listeners.ChangeListener,ActionListener {
    private CustomImage imgIcon;
    private CustomLabel name;
    private CustomImage imgError;
    private CustomImage imgBottomLine;
    
    private CustomButton btnDelete;
    private CustomButton btnDuplicate;
    
    public LocalTableViewPanel()
    {
        btnDelete = new CustomButton("");
        initButton(btnDelete, "/data/table/list_del.png", "/data/table/list_del_over.png");
        
        btnDuplicate = new CustomButton("");
        initButton(btnDuplicate, "/data/table/list_dupl.png", "/data/table/list_dupl_over.png");
        
        // Both buttons start hidden and become visible only through load.
        btnDuplicate.setVisible(false);
        btnDelete.setVisible(false);
        
        imgError = new CustomImage();
        initSperator(imgError,"/data/event/alert_bt.png");
        // Made visible by setItem and onChange only when the table reports an error.
        imgError.setVisible(false);
        
        initName();
        
        imgIcon = new CustomImage();
        initSperator(imgIcon,"/data/table/icon_liste.png");
        
        imgBottomLine = new CustomImage(Theme.colorSeparator);
        initSperator(imgBottomLine,null);
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
       
        if(imgIcon != null)
            imgIcon.setBounds(35,(height - 28)/2,27,28);
        
        if(name != null)
            name.setBounds(70,(height - 22)/2,width - 75,22);
        
        if(imgBottomLine != null)
           imgBottomLine.setBounds_XYW(20,height - 2,width - 20,1);
        
        if(btnDuplicate != null)
            btnDuplicate.setBounds(width - 60 - 5,(height - 22)/2,27,22);
        
        if(btnDelete != null)
            btnDelete.setBounds(width - 27 - 5,(height - 22)/2,27,22);
        
        if(imgError != null)
            imgError.setBounds(5,(height - 27)/2,30,27);
    }
    
     public void load()
    {
        if(name != null)
            name.setForeground(Theme.colorTextSelected);
        
        if(imgIcon != null)
            imgIcon.setImage("/data/table/icon_liste_secili.png");
        
        if(btnDuplicate != null)
            btnDuplicate.setVisible(true);
        
        if(btnDelete != null)
            btnDelete.setVisible(true);
        
        super.load();
    }
    
    public void unload()
    {
        if(name != null)
            name.setForeground(Theme.colorText);
        
        if(imgIcon != null)
            imgIcon.setImage("/data/table/icon_liste.png");
        
        
        if(btnDuplicate != null)
            btnDuplicate.setVisible(false);
        
        if(btnDelete != null)
            btnDelete.setVisible(false);
        
        super.unload();
    }
    
    public BufferedImage getBgNormal()
    {
        return null;
    }
    
    public BufferedImage getBgSelected()
    {
        return null;
    }
    
    public void initButton(CustomButton btn,String im,String im_se)
    {
        btn.setImage(im);
        btn.setImageSelected(im_se);
        btn.addActionListener(this);
        add(btn);
    }
    
    public void initName()
    {
        name = new CustomLabel("");
        // The font size of 15 goes through ScaleManager, unlike the positions set in setBounds.
        name.setFont(new Font(Theme.fontName, Font.BOLD , ScaleManager.getInstance().scale(15)));
        name.setVerticalAlignment(SwingConstants.CENTER);
        name.setHorizontalAlignment(SwingConstants.LEFT);
        name.setForeground(Theme.colorText);
        add(name);
    }
    
  
    public void setItem(DataSourceTable item)
    {
        this.currentItem = item;
        
        if(this.currentItem != null)
        {
            // Nothing in this class removes this registration, so the row keeps receiving the
            // table's changes.
            item.addListener(this);
            
            name.setText(item.getName());
            
            imgError.setVisible(item.hasError());
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(btnDelete))
        {
            if(currentItem != null && currentItem instanceof DataSourceTable)
            {
                // After removal, the shared list is refreshed, which also closes the table
                // preview.
                DataSourceRegistry.instance.removeTable((DataSourceTable)currentItem);
                LocalTableListPanel.getInstance().refreshList();
            }
        }
        else if(e.getSource().equals(btnDuplicate))
        {
            if(currentItem == null || !(currentItem instanceof DataSourceTable))return;
            
            // The copy is marked changed and added to the registry. After the refresh, focusItem
            // selects every row whose table id equals the copy's id.
            DataSourceTable duplicated = ((DataSourceTable)currentItem).duplicate();
            (duplicated).setChanged(true);
            DataSourceRegistry.instance.addTable(duplicated);
                        
            LocalTableListPanel.getInstance().refreshList();
            LocalTableListPanel.getInstance().focusItem(duplicated);
        }
    }
    
     public void onDoubleClicked(Object obj)
    {
         
    }
    
    public void onChange(Object obj)
    {
        // Ignores anything that is not a table. The name and marker come from the reporting table,
        // not from currentItem.
        if(obj == null || !(obj instanceof DataSourceTable))return;
                
        name.setText(((DataSourceTable)obj).getName());
        imgError.setVisible((((DataSourceTable)obj).hasError()));
    }
}
