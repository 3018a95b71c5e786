/*
 * Builds a list of recently opened projects. initItems calls Flexapp.instance.readLastProjects,
 * then reads Flexapp.lastProjects and wraps each string entry in a LastProjectViewPanel that has
 * this panel as its listener. focusItem later finds the rows whose item equals a given
 * DataSourceOptions, loads them and scrolls to them.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Flexapp;
import j2me.datasource.DataSourceOptions;

import java.util.Vector;

public class LastProjectsListPanel extends GalleryBasePanel{
    
    /**
     * Every constructor call overwrites this, so it always refers to the most recently built
     * panel.
     */
    public static LastProjectsListPanel instance;
    
    public int PANEL_WIDTH = 337;
           
    public LastProjectsListPanel()
    {
        super(340, 63, 0,0);
        // Clears the inherited top and bottom spacing for this list.
        TOP_SPACE = 0;
        BOTTOM_SPACE = 0;
        instance = this;
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
    }
    
   
    public void focusItem(Object obj)
    {
        // Does nothing until initItems has built the row list, or when no target is given.
        if(objectPanels == null || obj == null)return;
        
        for(int i=0;i < objectPanels.size(); i++)
        {
            BaseViewPanel panel = (BaseViewPanel)objectPanels.elementAt(i);
            

            if(panel != null)
            {
                Object panelItem = (DataSourceOptions)panel.currentItem;
                // Every matching row is loaded and scrolled to, not only the first. An argument
                // that is not a DataSourceOptions matches nothing.
                if(obj instanceof DataSourceOptions && ((DataSourceOptions)panelItem).equals((DataSourceOptions)obj))
                {
                    panel.load();
                    gotoXY(panel.getLocation());
                }
            }
       }
    }
    
    public void refreshList()
    {
       super.refreshList();
    }
    
    public void initItems()
    {
        // Starts a fresh row list on each call. readLastProjects is called before
        // Flexapp.lastProjects is read.
        objectPanels = new Vector();
        
        Flexapp.instance.readLastProjects();
        
        Vector glo = Flexapp.lastProjects;
        // A null project list leaves objectPanels empty rather than null.
        if(glo == null)return;
        
        for(int i=0;i<glo.size();i++)
        {
            String info = (String)glo.elementAt(i);
            LastProjectViewPanel panel = new LastProjectViewPanel();
            panel.setListener(this);
            panel.setItem(info);
            // Each row is kept in objectPanels, which focusItem searches, and is also added to
            // pane.
            objectPanels.add(panel);
            pane.add(panel);
        }
        
    }
    
}
