/*
 * Edits one local data-source table: a name box and a paging check box sit above a rows preview
 * and a fields editor. setItem copies the table's name and paging flag into the controls and
 * refreshes both sub-panels. onChange writes edits back: it renames the table through
 * DatasourceManager, sets pagingEnabled on the table object, or refreshes the rows preview when
 * the fields panel reports a change. A non-null table must be set before the name box or check box
 * report a change, because those two branches use currentItem directly.
 */
package def.ManagerPanels;

import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.TableFieldsPanel;
import def.Panels.TableRowsPanel;

import j2me.datasource.DataSourceTable;
import j2me.managers.DatasourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class LocalTableInfoPanel extends BasePanel implements j2me.listeners.ChangeListener,ActionListener{
    
    public static int PREVIEW_WIDTH = 1012;
    
    private DataSourceTable currentItem;
    private CustomLabel headerName;
    private NewCustomEditBox textName;
    
    private CustomCheckBox chbPagingEnable;
        
    public TableRowsPanel tableRowsPanel;
    
    private CustomImage imgBottomLine;
    
    public TableFieldsPanel tableFieldsPanel;
        
    
    public LocalTableInfoPanel()
    {
        super(null);
        
        // Uses absolute positioning, so setBounds places every child by hand.
        setLayout(null);
                
        headerName = new CustomLabel(Theme.labelName);
        initHeader(headerName,SwingConstants.LEFT);
        
        textName = new NewCustomEditBox("/data/newItems/4-edit-4.png");
        initTextBox(textName,SwingConstants.LEFT);
           
        chbPagingEnable = new CustomCheckBox(Theme.labelPagingEnable);
        initCheckBox(chbPagingEnable);
        
        tableRowsPanel = new TableRowsPanel(true);
        add(tableRowsPanel);
        
        imgBottomLine = new CustomImage();
        initSperator(imgBottomLine,"/data/datasource/aracizgi.png");
        imgBottomLine.autoFit = true;
        
        tableFieldsPanel = new TableFieldsPanel();
        // The fields panel reports to this panel. That is how field edits reach onChange and
        // refresh the rows preview.
        tableFieldsPanel.setListener(this);
        add(tableFieldsPanel);
        
        addMouseListener(new LocalTableInfoMouseListener(this));
    }
    
     public void setBounds(int x, int y, int width, int height)
    {
        // Only y is passed through ScaleManager. x, width, height and all the child bounds below
        // are used unscaled.
        y = ScaleManager.getInstance().scale(y);
        super.setBounds(x,y,width,height);
                
        // The null checks let this run before the constructor has created the children.
        if(headerName != null)
            headerName.setBounds(25,20,50,30);
        
        if(textName != null)
        {    
            textName.setBounds(80,20,305,30);
        }
        
        if(chbPagingEnable != null)
        {
            chbPagingEnable.setBounds(425,20,160,30);
        }
        
        if(tableRowsPanel != null)
            tableRowsPanel.setBounds(25,70,width - 50,265);
        
        if(imgBottomLine != null)
           imgBottomLine.setBounds(25,340, width - 50,5);
        
        // Fills the space below the separator at 350, keeping a 10-pixel bottom margin. For
        // example, a height of 700 gives 700 - 350 - 10 = 340, and any height under 360 gives a
        // negative height.
        if(tableFieldsPanel != null)
            tableFieldsPanel.setBounds(25,350, width - 50,height - 350 - 10);
              
       
    }  
    
    public void initSperator(CustomImage img,String imgPath)
    {
        img.setImage(imgPath);
        add(img);
    }
               
   public void setItem(DataSourceTable item)
   {
       // A null table is stored and the panel is still shown, but the controls keep whatever the
       // previous table put in them.
       this.currentItem = item;
       
       if(this.currentItem != null)
       {
           textName.setText(item.getName());
           chbPagingEnable.setSelected(item.pagingEnabled);
           tableRowsPanel.refreshTable(item);
           tableFieldsPanel.refreshTable(item);
       }
       
       setVisible(true);
   }

   public void actionPerformed(ActionEvent e) {
        
    }
   
   public void onChange(Object obj)
   {
       if(obj == null)return;
       
       if(obj.equals(textName))
       {
           currentItem.setName(textName.getText());
           // A rename goes through DatasourceManager.updateTable. The paging flag below is only
           // set on the table object.
           DatasourceManager.instance.updateTable(currentItem);
       }
       else if(obj.equals(chbPagingEnable))
       {
           currentItem.pagingEnabled = chbPagingEnable.isSelected();
       }
       else if(obj.equals(tableFieldsPanel))
       {
           // currentItem is declared as DataSourceTable, so the instanceof test only filters out
           // null.
           if(tableRowsPanel == null || currentItem == null || !(currentItem instanceof DataSourceTable))return;
           tableRowsPanel.refreshTable((DataSourceTable)currentItem);
       }
   }
}
