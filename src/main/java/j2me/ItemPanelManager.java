/*
 * Holds the three item editing panels, for properties, layout and events, at the same origin so
 * that only one is shown at a time, and feeds them the item chosen for editing. setItemProperty
 * passes the item down the chain setItemLayout, then setItemEvents. It then picks which panel to
 * show from the errors the item reports. Each open* method switches visibility and tells
 * HeaderTabsPanel to show the matching tab.
 */
package j2me;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.ItemPropertiesPanel;
import def.Panels.HeaderTabsPanel;
import def.Panels.ItemEventsPanel;
import def.Panels.ItemLayoutPanel;

import j2me.items.ItemBase;
import j2me.managers.Theme;
import j2me.managers.ScaleManager;

import java.awt.Color;

public class ItemPanelManager extends CustomImagePanel
{
	/**
	 * The constructor also sets this, so getInstance returns the most recently constructed panel.
	 */
	private static ItemPanelManager instance;

	public ItemLayoutPanel layoutPanel;
	public ItemEventsPanel eventsPanel;
	public ItemPropertiesPanel propertiesPanel;
	
	private ItemBase currentItem;

	public int getPanelWidth()
	{
		return ScaleManager.getInstance().scale(380);
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// The sub-panels are null until the constructor creates them; each keeps its own width and
		// takes the full height.
		if(propertiesPanel != null)
			propertiesPanel.setBounds(0, 0, propertiesPanel.PANEL_WIDTH, h);
		if(layoutPanel != null)
			layoutPanel.setBounds(0, 0, layoutPanel.PANEL_WIDTH, h);
		if(eventsPanel != null)
			eventsPanel.setBounds(0, 0, eventsPanel.PANEL_WIDTH, h);
	}

	public static ItemPanelManager getInstance()
	{
		if(instance == null)
			instance = new ItemPanelManager();
		return instance;
	}

	public ItemPanelManager()
	{
		super("/data/newItems/componen_genel_zemin_trans.png");
		instance = this;
		setLayout(null);
		
		setBackground(new Color(Theme.panelBackground));
		
		propertiesPanel = new ItemPropertiesPanel();
		layoutPanel = new ItemLayoutPanel();
		eventsPanel = new ItemEventsPanel();
		
		add(propertiesPanel);
		
		add(layoutPanel);
		add(eventsPanel);
	}
	
	public void openProperiesPanel()
	{
		propertiesPanel.setVisible(true);

		layoutPanel.setVisible(false);
		eventsPanel.setVisible(false);
		
		HeaderTabsPanel.openProperiesPanel();
	}
	
	public void openLayoutPanel()
	{
		propertiesPanel.setVisible(false);

		layoutPanel.setVisible(true);
		eventsPanel.setVisible(false);

		HeaderTabsPanel.openLayoutPanel();
	}
	
	public void openEventsPanel()
	{
		propertiesPanel.setVisible(false);

		layoutPanel.setVisible(false);
		eventsPanel.setVisible(true);
		
		HeaderTabsPanel.openEventsPanel();
	}
	
	public void setItemProperty(ItemBase item, boolean clearPanel)
	{
		// In preview mode the item is ignored and every panel keeps its contents.
		if(ScreenManager.instance.isPreviewMode)
			return;
		
		currentItem = item;
		
		// With clearPanel false, the properties and events panels keep their current item, while
		// the layout panel is always updated.
		if(clearPanel)
			propertiesPanel.setItem(item);
		
		setItemLayout(item, clearPanel);
		
		if(item != null)
		{
			// At most one panel is opened, checked in this order: property errors, then layout
			// errors, then action errors. With no error, the visible panel does not change.
			if(item.isTherePropertyError())
				openProperiesPanel();
			else if(item.isThereLayoutError())
				openLayoutPanel();
			else if(item.isThereActionError())
				openEventsPanel();
		}
	}
	
	public ItemBase getCurrentItem()
	{
		return currentItem;
	}
	
	public void setItemLayout(ItemBase item, boolean clearPanel)
	{
		layoutPanel.setItem(item);
		setItemEvents(item, clearPanel);
	}
	
	public void setItemEvents(ItemBase item, boolean clearPanel)
	{
		// Reloading the event list is skipped when the panel already shows this item.
		if(item != eventsPanel.getCurrentItem() && clearPanel)
		{
			eventsPanel.setItem(item);
			eventsPanel.reloadList();
		}
	}
	
	public void refreshEventsTreePanel()
	{
		eventsPanel.reloadList();
	}
	
	public void setEventTreeSelectionItem(ItemBase item)
	{
		eventsPanel.setSelectionItem(item);
	}
}
