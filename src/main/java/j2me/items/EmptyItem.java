/*
 * Placeholder item that shows the type name given at construction, centred in white on a black box
 * that is 200 by 200 by default, and hides the margin, style, background and enable properties.
 */
package j2me.items;

import java.awt.Color;
import java.awt.Graphics;

public class EmptyItem extends ItemBase 
{
    public EmptyItem(int _id,Page _belongToPage,String name)    
    {
        super(_id,_belongToPage);
        objectType=name;
        setPosition(0, 0, 200, 200);
    }

    @Override
    public void paint(Graphics g, int x, int y) 
    {
        super.paint(g,x,y);
        
        // The hidden property list is rebuilt on every paint, so it is only set after the first
        // paint.
        hiddenPropertyList=new String[8];
        hiddenPropertyList[0] = "Margin Top";
        hiddenPropertyList[1] = "Margin Left";
        hiddenPropertyList[2] = "Margin Right";
        hiddenPropertyList[3] = "Margin Bottom";
        hiddenPropertyList[4] = "TextColor";
        hiddenPropertyList[5] = "CSS";
        hiddenPropertyList[6] = "Bg Resource";
        hiddenPropertyList[7] = "Enable";
        
        g.setColor(Color.BLACK);
        g.fillRect(x+getPaintPositionX(), y+getPaintPositionY(), width, height);
        g.setColor(Color.WHITE);
        g.drawString(objectType, x+getPaintPositionX()+(width-g.getFontMetrics().stringWidth(objectType))/2,y+getPaintPositionY()+(height+g.getFontMetrics().getHeight())/2);
        
        paintRelativeLayoutLines(g,x,y);
    }
}
