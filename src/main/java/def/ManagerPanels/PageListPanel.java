/*
 * Shows a horizontal strip of page containers under a pages header. initItems walks
 * ScreenManager.instance.allPages, skips null entries and the page with id 1, and adds a
 * PageContainerViewPanel only for PageContainer entries, so other page types get no tile. Each
 * rebuild also closes StyleManagerPanel's preview panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.PageContainerViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.ScreenManager;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PageListPanel extends GalleryBasePanel{
    
    private CustomImage imgIconView;
    
    private CustomLabel infoLabel;
    
    public PageListPanel()
    {
        super("/data/newItems/pages_zemin.png",90, 140, 10,10);
        
        // Lays the tiles out horizontally rather than vertically.
        isVertical = false;
        
        // 35 clears the 34-high header icon and the 30-high label above the tiles.
        TOP_SPACE = 35;
        LEFT_SPACE = 0;
        RIGHT_SPACE = 0;
        
        setLayout(null);
        
        imgIconView = new CustomImage();
        initSperator(imgIconView,"/data/icons/icon_pages_baslik.png");

        infoLabel = new CustomLabel(Theme.labelPages);
        initHeader(infoLabel, SwingConstants.LEFT);
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
        
       
        // The icon starts at x -5, so its left edge is clipped. The label starts at 32, inside the
        // icon's 42-pixel width.
        imgIconView.setBounds(-5,0,42,34);
        
        if(infoLabel != null)
            infoLabel.setBounds(32,0,100,30);
    }
    
    public void initHeader(JLabel label,int aligment)
    {
        // The font size of 15 is scaled through ScaleManager.
        label.setFont(new Font(Theme.fontName, Font.PLAIN , ScaleManager.getInstance().scale(15)));
        label.setHorizontalAlignment(aligment);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setForeground(Theme.colorText);
        add(label);
    }
    
    public void initItems()
    {
        objectPanels = new Vector();
        
        Vector pagesItems = ScreenManager.instance.allPages;
        if(pagesItems != null)
        {
            for(int i=0;i<pagesItems.size();i++)
            {
                Page item = (Page)ScreenManager.instance.allPages.elementAt(i);
                // The page with id 1 never gets a tile.
                if(item == null || item.id == 1)continue;
                            
                if(item instanceof PageContainer)
                {
                    PageContainerViewPanel panel = new PageContainerViewPanel();
                    panel.setFont(new Font(Theme.fontName, Font.PLAIN , ScaleManager.getInstance().scale(15)));
                    panel.setListener(this);
                    panel.setItem((PageContainer)item);
                    objectPanels.add(panel);
                    pane.add(panel);
                }

            }
        }
        
        // Also runs when allPages is null, so the preview is closed on every rebuild.
        StyleManagerPanel.getInstance().closePreviewPanel();
    }
}
