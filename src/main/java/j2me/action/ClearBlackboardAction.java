/*
 * Clears a blackboard component chosen in the action's Source property. The editor builds one
 * Source edit panel in getPropertyPanelItems and limits its page-object choices to blackboards in
 * setPageObjectPropertyAvailableList. saveProperties copies the panel's property back, so the
 * panel must be built before saving. At run time perform reads that property and acts only when it
 * resolves to a blackboard.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.BlackBoard;
import j2me.items.ItemBase;

import java.util.Vector;

public class ClearBlackboardAction extends Action
{
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public ClearBlackboardAction(int type)
	{
		super(type, CLEAR_BLACKBOARD);
		category = CATEGORY_COMPONENT;
	}

	@Override
	public String perform() 
	{
		// Any exception is swallowed, and perform returns null whether or not the board was
		// cleared.
		try 
		{
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null)
			{
				ItemBase item = property.getItem();
				// The objectType check guards the cast, so a Source pointing at another kind of
				// item is ignored.
				if (item != null && item.objectType.compareTo(ItemBase.BLACKBOARD) == 0)
					((BlackBoard)item).clearScreen();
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
				valueEditPanel.setItemFilter(ItemBase.BLACKBOARD);
			}
			
	}

	@Override
	public void saveProperties() 
	{
		// Properties are rebuilt from scratch, leaving Source as the only one; editboxPanel is
		// null until getPropertyPanelItems has run.
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);		
	}
	
	@Override
	public String toString()
	{		
		// A non-empty type text is used as the label; otherwise the base class supplies it.
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}

}
