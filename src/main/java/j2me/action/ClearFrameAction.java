/*
 * Empties a frame layout named by the Source property and then fires that frame's ON_CLEAR_FRAME
 * event. The editor side has one Source panel, restricted to frame layouts, which saveProperties
 * writes back once the panel exists. perform ignores a missing property or an item of another type
 * and returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;

import java.util.Vector;

public class ClearFrameAction extends Action
{
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public ClearFrameAction(int type)
	{
		super(type, CLEAR_FRAME);
		category = CATEGORY_PAGE_VIEW;
	}

	@Override
	public String perform() 
	{
		// Exceptions from clearing or from the event's handlers are swallowed.
		try 
		{
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null)
			{
				ItemBase item = property.getItem();
				// Only items whose objectType is a frame layout are cast. The frame is cleared
				// before ON_CLEAR_FRAME fires, so handlers of that event see the emptied frame.
				if (item != null && item.objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0)
				{
					((FrameLayout)item).clear();
					((FrameLayout)item).performEvent(Event.ON_CLEAR_FRAME);
				}	
			}
				
		} 
		catch (Exception e) 
		{		}
		
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		return result;		
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
			if (property.compareTo(SOURCE) == 0)
			{
				valueEditPanel.setAvailableList(false, true, true, false);
				valueEditPanel.setItemFilter(ItemBase.FRAME_LAYOUT);
			}
	}

	@Override
	public void saveProperties() 
	{
		// Leaves Source as the only stored property; requires editboxPanel to have been created by
		// getPropertyPanelItems.
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);		
	}
	
	@Override
	public String toString()
	{		
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
}
