/*
 * Places a text value on the system clipboard. The value comes from the Source property unless the
 * inherited sourceValue field is set, in which case that value is copied instead. The editor shows
 * one Source panel that accepts every kind of value, and saveProperties stores it back once the
 * panel has been built.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Vector;

public class CopyToClipboardAction extends Action
{
	private static String SOURCE = "Source";
	private SpecialEditboxPanel editboxPanel;
	
	public CopyToClipboardAction(int type)
	{
		super(type, COPYTOCLIPBOARD);
		category = CATEGORY_DEVICE;
		isReturnable = false;
	}

	@Override
	public String perform() 
	{
		try 
		{
			ActionProperty property = getActionProperty(SOURCE);
			if (property != null)
			{
				String value = property.getValue();
				
				// A non-null sourceValue takes priority over the property's own value.
				if (sourceValue != null)
					value = sourceValue;
				
				if (value != null)
				{
					StringSelection stringSelection = new StringSelection(value);
					Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
					// The contents are set with no clipboard owner, so no notification arrives
					// when other content later replaces them.
					clpbrd.setContents(stringSelection, null);
				}				
			}				
		} 
		catch (Exception e) {
			
		}

		// The fixed text "0" is returned whether or not anything was copied; exceptions above are
		// swallowed.
		return "0";
	}

	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);		
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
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
				valueEditPanel.setAvailableList(true, true, true, true);			
	}

	@Override
	public void saveProperties() 
	{
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);		
	}
	
}
