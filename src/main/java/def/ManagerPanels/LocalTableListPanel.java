/*
 * Lists the registry's local tables and lets the user add new ones. initItems keeps only the
 * DataSourceRegistry tables flagged local and builds one LocalTableViewPanel per table. Both the
 * add button and the add-table text call addTable, which registers a fresh table, refreshes the
 * list and focuses the new row. Other views reach the list through getInstance. Every refresh also
 * closes TableCenterPanel's preview, so the list and the preview are reset together before
 * focusItem picks a row.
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

import javax.swing.SwingConstants;

public class LocalTableListPanel extends GalleryBasePanel{
    
    /**
     * Set by every constructor, not only by getInstance, so a panel built directly also becomes
     * the shared one.
     */
    private static LocalTableListPanel instance;
    
    public int  PANEL_HEIGHT = 497;
    public int PANEL_WIDTH = 337;
    
    private CustomImage imgRight;
    
    private CustomButton btnAddItem;
    private CustomTextPane headerAddItem;
    private CustomImage imgBottomLine;
    
    public LocalTableListPanel()
    {
        super(322, 63, 0,0);
        // Leaves room above the rows for the add button, its label and the separator line at y 69.
        TOP_SPACE = 70;
        BOTTOM_SPACE = 0;
        instance = this;
        
        imgRight = new CustomImage();
        initSperator(imgRight,"/data/action/aragolge.png");
        
        headerAddItem = new CustomTextPane();
        initTextPane(headerAddItem,Theme.labelAddTable);
        
        
        btnAddItem = new CustomButton("");
        initButton(btnAddItem,"/data/action/additem.png", "/data/action/additem.png");
        
        imgBottomLine = new CustomImage(new Color(6146497));
        initSperator(imgBottomLine,null);
    }
    
    /**
     * Returns the last constructed panel, or creates one if none exists yet.
     */
    public static LocalTableListPanel getInstance()
    {
        if (LocalTableListPanel.instance == null)
        {
            LocalTableListPanel.instance = new LocalTableListPanel();
        }
        return LocalTableListPanel.instance;
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
      
        if(btnAddItem != null)
            btnAddItem.setBounds(25,30,21,21);
        
        if(headerAddItem != null)
            headerAddItem.setBounds(50,28,width,26);
        
        if(imgBottomLine != null)
            imgBottomLine.setBounds_XYW(20,69,width - 35,1);
        
        if(imgRight != null)
            imgRight.setBounds(width - 44,0,89,height);
    }
    
    public void initTextPane(CustomTextPane pane, String text)
    {
        pane.setText(text, 16, SwingConstants.CENTER);
        pane.setListener(this);
        add(pane);
    }

    public void refreshList()
    {
       super.refreshList();
       
       // This runs on every refresh, including those triggered by addTable and by deleting or
       // duplicating a row, so each of them closes the table preview.
       TableCenterPanel.getInstance().closePreviewPanel();
    }
    
    public void focusItem(Object obj)
   {
       if(objectPanels == null || obj == null)return;
       
       for(int i=0;i < objectPanels.size(); i++)
       {
            BaseViewPanel panel = (BaseViewPanel)objectPanels.elementAt(i);
            

            if(panel != null)
            {
                Object panelItem = (DataSourceTable)panel.currentItem;
                // Tables are matched by id rather than by identity. The matched row is then passed
                // to the base onChange, which bypasses this class's add-table check.
                if(obj instanceof DataSourceTable && ((DataSourceTable)panelItem).getId() == ((DataSourceTable)obj).getId())
                {
                    panel.load();
                    gotoXY(panel.getLocation());
                    super.onChange(panel);
                }
            }
        }
   }
   
   public void initItems()
   {
        objectPanels = new Vector();
        
        Vector glo = DataSourceRegistry.instance.getTables();
        if(glo == null)return;
           
        for(int i=0;i<glo.size();i++)
        {
            DataSourceTable info = (DataSourceTable)glo.elementAt(i);
            // Only tables flagged local get a row; other registry tables are skipped.
            if(info.local)
            {
                LocalTableViewPanel panel = new LocalTableViewPanel();
                panel.setListener(this);
                panel.setItem(info);
                objectPanels.add(panel);
                pane.add(panel);
            } 

        }
   }
    
    public void addTable()
   {
       DataSourceTable item = new DataSourceTable(0,Theme.defaultTableName,true);
       // The new table is marked changed whether or not the registry accepts it. Only an accepted
       // table is also handed to DatasourceManager.
       boolean bl = DataSourceRegistry.instance.addTable(item);
       
       (item).setChanged(true);
              
       if(bl)
           DatasourceManager.instance.add(new DataSourceItem(item));
       
       // The refresh comes first, because focusItem can only find the new table among the rows
       // present after it.
       refreshList();
       focusItem(item);
   }
   
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource().equals(btnAddItem))
        {
            addTable();
        }
    }
    
    public void onChange(Object obj)
    {
        // Base handling runs for every source; only the add-table label also adds a table.
        super.onChange(obj);
        if(obj != null && obj.equals(headerAddItem))
            addTable();
    }
}
