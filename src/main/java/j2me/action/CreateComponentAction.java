/*
 * Builds new components from JSON text and adds them to a relative layout. perform reads the
 * Container and Data properties and acts only when the container is a relative layout; it then
 * calls createComponent and repaints the screen. createComponent parses the text with Gson and
 * creates one item per JSON object through the container page's initAndAddObject. Afterwards it
 * recomputes the position and size of every item it added. The editor restricts Container to
 * relative layouts and lets Data take any kind of value.
 */
package j2me.action;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.EmptyPage;
import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.items.RelativeLayout;

import java.util.Iterator;
import java.util.Vector;

public class CreateComponentAction extends Action
{
	private static String CONTAINER = "Container";
	private static String DATA = "Data";
	
	private SpecialEditboxPanel editboxContainer;
	private SpecialEditboxPanel editboxData;
	

	public CreateComponentAction(int type) 
	{
		super(type, CREATE_COMPONENT);
		category = CATEGORY_COMPONENT;
	}

	@Override
	public String perform()
	{
		try 
		{
			ActionProperty containerProperty = getActionProperty(CONTAINER);
			ActionProperty dataProperty = getActionProperty(DATA);
			
			// Both properties must exist; if either is missing, perform does nothing and returns
			// null.
			if (containerProperty != null && dataProperty != null)
			{
				String data = dataProperty.getValue();
				ItemBase item = containerProperty.getItem();
				
				if (item != null && item.objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0)
				{
					createComponent(data, (RelativeLayout)item);
					ScreenManager.instance.repaint();
				}
					
			}
		} 
		catch (Exception e) 
		{
			// Parse errors from malformed Data end here and are printed, and no repaint happens.
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Accepts either one JSON object or an array. In an array only object elements are used; for
	 * example, [{...}, 5, {...}] creates two items and skips the 5. Items for which
	 * initAndAddObject returns null are not tracked. The method casts container.page to EmptyPage.
	 */
	public void createComponent(String data, RelativeLayout container)
	{
		Gson gson = new Gson();
		// A null data string gives a null element, and then nothing is created.
		JsonElement json = gson.fromJson(data, JsonElement.class);
		
		if (json != null)
		{
			Vector addedItems = new Vector();
			
			// data describes either a single component or an array of components
			if (json instanceof JsonObject)
			{
				ItemBase item = ((EmptyPage)container.page).initAndAddObject((JsonObject)json, container);
				if (item != null)
					addedItems.addElement(item);
			}
			else if (json instanceof JsonArray)
			{
				JsonArray jsonArray = (JsonArray)json;
				
				Iterator iterator = jsonArray.iterator();		
				while(iterator.hasNext())
				{										
					JsonElement jsonElem = (JsonElement)iterator.next();							
					if (jsonElem instanceof JsonObject)
					{
						ItemBase item = ((EmptyPage)container.page).initAndAddObject((JsonObject)jsonElem, container);
						if (item != null)
							addedItems.addElement(item);
					}
				}
			}
			
			// Position and size are recalculated only after every item has been added, in a
			// separate pass over the items just created.
			Iterator it = addedItems.iterator();		
			while(it.hasNext())
			{
				ItemBase item = (ItemBase)it.next();
				item.reloadPosition();
				item.sizeChanged();
			}
			
			
		}
	}

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector result = new Vector();
		
		editboxContainer = new SpecialEditboxPanel("", true);
		editboxContainer.setHeader(CONTAINER);
		// The Container panel uses the same restricted list flags as
		// setPageObjectPropertyAvailableList, while Data allows all four.
		editboxContainer.setAvailableList(false, true, true, false);
		editboxContainer.setOwnerAction(this);
		editboxContainer.setActionProperty(getActionProperty(CONTAINER));
		result.add(editboxContainer);
		
		editboxData = new SpecialEditboxPanel("", true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true, true, true, true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(getActionProperty(DATA));
		result.add(editboxData);
		
		return result;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
		{
			if (property.compareTo(CONTAINER) == 0)
			{
				valueEditPanel.setAvailableList(false, true, true, false);
				valueEditPanel.setItemFilter(ItemBase.RELATIVELAYOUT);
			}
			else
			{
				// Any property other than Container, which in practice is Data, is given every
				// option without an item filter.
				valueEditPanel.setAvailableList(true, true, true, true);
			}
		}		
	}

	@Override
	public void saveProperties()
	{
		// Clears the stored properties, then adds Container and Data in that order; both panels
		// must already have been built by getPropertyPanelItems.
		deleteAllProperties();

		editboxContainer.itemProperty.name = CONTAINER;
		editboxData.itemProperty.name = DATA;
		
		addActionProperty(editboxContainer.itemProperty);
		addActionProperty(editboxData.itemProperty);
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
