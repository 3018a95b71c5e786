/*
 * Section with one checkbox that shows and edits the current item's visible flag. setItem copies
 * the flag into the checkbox, or clears the box when there is no item; onChange writes the box
 * back to the item and repaints it.
 */
package def.CustomPanels;

import def.CustomItems.CustomCheckBox;

import j2me.items.ItemBase;
import j2me.managers.Theme;

public class VisiblePanel extends BasePanel
{

	private CustomCheckBox chbVisible;
	public VisiblePanel()
	{
		super();
		PANEL_HEIGHT=32;
		
		chbVisible=new CustomCheckBox(Theme.visibleLabel);this.initCheckBox(chbVisible);
	}

	public void setBounds(int x,int y,int width,int height)
	{
		super.setBounds(x,y,width,height);
		
		if(chbVisible!=null)
			chbVisible.setBounds(16, 0, 120, height);
	}

	public void setItem(ItemBase i)
	{
		super.setItem(i);
		ItemBase item=this.getCurrentItem();
		
		if(item!=null)
		{
			chbVisible.setSelected(item.visible);
		}
		else
			chbVisible.setSelected(false);
	}
	public void onChange(Object source)
	{
		ItemBase item=this.getCurrentItem();

		if(source != null && item!=null)
		{
			if(source.equals(chbVisible))
				item.visible=chbVisible.isSelected();

		item.repaint();	
		}
	}
}
