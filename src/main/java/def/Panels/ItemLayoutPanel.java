/*
 * Stacks two panels for the selected item's layout: a position panel on top showing paint
 * coordinates and size, and a relation panel below it. setItem feeds both panels the same item,
 * and refresh feeds them the stored item again.
 */
package def.Panels;

import def.CustomItems.CustomImagePanel;

import j2me.items.ItemBase;
import j2me.items.PageContainer;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;

public class ItemLayoutPanel extends CustomImagePanel{
	
	public int PANEL_WIDTH=380;

	
	private ItemBase currentItem;
	
	public ItemPositionLayoutPanel itemPositionLayoutPanel;
	public ItemRelationLayoutPanel itemRelationLayoutPanel;
	
	public ItemLayoutPanel() {
		super("/data/newItems/backgorund.png");
		setLayout(null);
		setBackground(new Color(Theme.panelBackgroundColor));
		
		itemPositionLayoutPanel=new ItemPositionLayoutPanel();
		add(itemPositionLayoutPanel);
		itemRelationLayoutPanel=new ItemRelationLayoutPanel();
		add(itemRelationLayoutPanel);
	}

	@Override
	public void setBounds(int originX,int originY,int width,int height){
		// The panel's own width is scaled, but the children are centered using the unscaled width.
		// For width 380, the position panel starts at x 21 and the relation panel at x 19, 95
		// pixels down.
		super.setBounds(originX,originY,ScaleManager.getInstance().scale(width),height);
		
		itemPositionLayoutPanel.setBounds((width-338)/2,0,338,76);
		
		if(itemRelationLayoutPanel!=null){
			itemRelationLayoutPanel.setBounds((width-342)/2,95,342,height);
		}
	}
	

	public void setItem(ItemBase item){
		currentItem=item;
		// Page containers are reset with setOriginalPosition and get a disabled relation panel;
		// every other item enables it again.
		if(currentItem!=null && currentItem instanceof PageContainer){
			((PageContainer)currentItem).setOriginalPosition();
			itemRelationLayoutPanel.setEnabled(false);
		}
		else itemRelationLayoutPanel.setEnabled(true);
			
		
		itemPositionLayoutPanel.setItem(item);
		itemRelationLayoutPanel.setItem(item);
	}
	
	public void refresh(){
		itemPositionLayoutPanel.setItem(currentItem);
		itemRelationLayoutPanel.setItem(currentItem);	
	}
	
	public void refreshPositionLayout(){
		itemPositionLayoutPanel.setItem(currentItem);
	}
	
	
	
}
