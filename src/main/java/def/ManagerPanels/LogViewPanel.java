/*
 * Displays one log entry as a row: an optional owner line in the plain text colour above the entry
 * text in the selected colour, with a separator along the bottom. setItem fills the event label
 * with the owner and the name label with the entry, wrapping the entry in html tags so Swing
 * renders it as HTML. getCellHeight reports the height the Log computes, and setBounds drops the
 * owner line and moves the text up when the log has no owner.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;
import j2me.modules.Log;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LogViewPanel extends BaseViewPanel implements j2me.listeners.ChangeListener,ActionListener {
    private static BufferedImage imgBgNormal;
    private static BufferedImage imgBgSelected;

    private static JLabel resizer = new JLabel();
    
    private CustomLabel event;
    
    private CustomLabel name = new CustomLabel("");
    
    private CustomImage imgBottomLine;
    
    public LogViewPanel()
    {
        initName(name);
        
        event = new CustomLabel("");
        initName(event);
        
        imgBottomLine = new CustomImage(Theme.colorSeparator);
        initSperator(imgBottomLine,null);
        
        event.setForeground(Theme.colorText);
        name.setForeground(Theme.colorTextSelected);
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);
        
        // y_t is the running top edge. The owner line takes 22 pixels plus a 3-pixel gap, so the
        // entry text starts at 28 with an owner and at 3 without one.
        int y_t = 3;
        
        if(event != null && isOwnerVisible())
        {    
            event.setBounds(10, y_t, width - 20,22);
            y_t += 25;
        }
        
        if(name != null)
            name.setBounds(10,y_t,width - 20,height - y_t - 5);
        
        if(imgBottomLine != null)
           imgBottomLine.setBounds_XYW(0,height - 2,width,1);
    }
    
    public void load()
    {
        super.load();
    }
    
    public void unload()
    {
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
    
    public int getCellHeight()
    {
        // With no item set, the reported height is 0.
        int height = 0;
        
        if(currentItem != null)
            height = ((Log)currentItem).getHeight();
        
        return height;
    }
    
    public boolean isOwnerVisible()
    {
        if(currentItem != null)
        {
            Log logItem = (Log)currentItem;
            
            // An empty owner string counts as no owner, the same as null.
            if(logItem != null && logItem.owner != null && logItem.owner.length() >0)
                return true;
        }
            
        return false;
    }
    
    public void initName(CustomLabel cLabel)
    {
        cLabel.setFont(new Font(Theme.fontName, Font.PLAIN , ScaleManager.getInstance().scale(15)));
        cLabel.setVerticalAlignment(SwingConstants.CENTER);
        cLabel.setHorizontalAlignment(SwingConstants.LEFT);
        cLabel.setForeground(Theme.colorText);
        add(cLabel);
    }
    

  
    public void setItem(Log item)
    {
        this.currentItem = item;
        
        // A null item is stored, but the labels keep the previous entry's text.
        if(this.currentItem != null)
        {
            event.setText(item.getOwner());
            // The html wrapper makes Swing render the name as HTML, not as plain text.
            name.setText("<html>" + item.getName() + "</html>");
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        
    }
    
    public void onChange(Object obj)
    {
        if(obj == null)return;
        
        if(obj instanceof Log)
        {}
    }
    
    public void onDoubleClicked(Object obj)
    {
         
    }
}
