/*
 * Panel for picking a value reference as a chain of combo boxes: a page, an item on that page, a
 * property of that item, and a table-row column. A choice in one combo reloads the next through
 * actionPerformed. An optional itemFilter, compared against page types and item objectType,
 * narrows both the pages and the items. The availability flags decide which combos show and
 * whether the getters return the selection or null.
 */
package def.CustomPanels;

import def.CustomItems.StandartCombobox;

import j2me.AppController;
import j2me.ScreenManager;
import j2me.SortedComboBoxModel;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ValuePropertyPanel extends BasePanel 
{

	private StandartCombobox pageCombobox;
	private StandartCombobox itemCombobox;
	private StandartCombobox propertyCombobox;
	private StandartCombobox tableRowCombobox;
	
	public boolean pageAvailable;
	public boolean itemAvailable;
	public boolean propertyAvailable;
	public String itemFilter;
	
	public ValuePropertyPanel() 
	{
		super(null);
		
		// Holds the combo width, not the panel width; setBounds centres each combo by it.
		PANEL_WIDTH=305;

		pageCombobox=new StandartCombobox();
		initCombobox(pageCombobox,Theme.pageHeader);

		itemCombobox=new StandartCombobox();
		initCombobox(itemCombobox,Theme.itemHeader);
		
		propertyCombobox=new StandartCombobox();
		initCombobox(propertyCombobox,Theme.propertyHeader);

		tableRowCombobox=new StandartCombobox();
		initCombobox(tableRowCombobox,Theme.tableRowHeader);
	}

	/**
	 * Combos stack 80 pixels apart from y 10, each 50 high. Inside the edit popup's 561-wide area,
	 * x is (561-305)/2 = 128.
	 */
	public void setBounds(int x,int y,int width,int height)
	{
		y=ScaleManager.getInstance().scale(y);
		super.setBounds(x,y,width,height);

		if(pageCombobox!=null)
			pageCombobox.setBounds((width-PANEL_WIDTH)/2, 10, PANEL_WIDTH, 50);
		if(itemCombobox!=null)
			itemCombobox.setBounds((width-PANEL_WIDTH)/2, 10+80, PANEL_WIDTH, 50);
		if(propertyCombobox!=null)
			propertyCombobox.setBounds((width-PANEL_WIDTH)/2, 10+160, PANEL_WIDTH, 50);
		if(tableRowCombobox!=null)
			tableRowCombobox.setBounds((width-PANEL_WIDTH)/2, 10+240, PANEL_WIDTH, 50);
	

	}

	/**
	 * actionPerformed tells the sources apart by comparing against these inner comboBox objects.
	 */
	public void initCombobox(StandartCombobox combobox,String header)
	{
		this.add(combobox);
		combobox.setHeader(header);
		combobox.isLeftSame=true;
		combobox.comboBox.addActionListener(this);

	}

	/**
	 * With a filter, keeps each page that holds at least one matching item or whose own type
	 * equals the filter; without a filter, keeps all pages. The earlier selection is restored when
	 * there was one; otherwise items load from the first page, or are cleared if no page is left.
	 */
	public void loadPagecombobox()
	{
		Vector allPages = new Vector();
		if(itemFilter != null)
		{
			for (int i=0; i < ScreenManager.instance.allPages.size(); i++) 
			{
				Page page = (Page) ScreenManager.instance.allPages.elementAt(i);
				if(page.getItemCount(itemFilter) > 0 || page.getType().compareTo(itemFilter) == 0)
					allPages.add(page);
			}
		}
		else
			allPages.addAll(ScreenManager.instance.allPages);

		Object lastPage=null;
		if(pageCombobox.comboBox!=null)
			lastPage=pageCombobox.comboBox.getSelectedItem();

		pageCombobox.comboBox.setModel(new SortedComboBoxModel(allPages));
		
		if(lastPage!=null)
			pageCombobox.comboBox.setSelectedItem(lastPage);
		else if(allPages.size()>0)
			loadItemcombobox((Page)allPages.elementAt(0));
		else
			loadItemcombobox(null);
	}

	/**
	 * A null page empties the item list. The filter removes entries in place, and the index
	 * advances only when nothing is removed, so no entry is skipped. Properties then reload for
	 * the first item, and an empty list leaves them as they were.
	 */
	public void loadItemcombobox(Page currentPage)
	{
		if(currentPage==null)
		{
			itemCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
			return;
		}
		
		Vector itemList=currentPage.getItemListWithoutRelativeLayout();
		if(itemFilter != null)
		{
			for (int i=0; i<itemList.size(); ) 
			{
				ItemBase item=(ItemBase)itemList.elementAt(i);
				
				if(item.objectType.compareTo(itemFilter) != 0)
					itemList.remove(i);
				else
					i++;
			}
		}
		
		if(itemList!=null)
		{
			Object lastItem=null;
			if(itemCombobox.comboBox!=null)
				itemCombobox.comboBox.getSelectedItem();

			itemCombobox.comboBox.setModel(new SortedComboBoxModel(itemList));
			if(itemList.size()>0)
				loadPropertycombobox((ItemBase)itemList.elementAt(0));
		}
	}

	
	/**
	 * Saves the current property name, rebuilds the list from propertyList keeping only the names
	 * isShowProperty accepts, then tries to select the saved name again. A null item leaves the
	 * list unchanged.
	 */
	public void loadPropertycombobox(ItemBase currentObject)
	{
		if(currentObject!=null)
		{
			String lastProperty=null;
			try{
				lastProperty=(String)propertyCombobox.comboBox.getSelectedItem();
			}catch (Exception e) {}

			currentObject.initPropertyList();	
			if(currentObject.propertyList!=null)
			{
				Vector showProperties=new Vector();
				
				for (Object object : currentObject.propertyList) 
				{
					if(currentObject.isShowProperty(object.toString()))
						showProperties.add(object);
				}
				
				propertyCombobox.comboBox.setModel(new SortedComboBoxModel(showProperties));
				if(lastProperty!=null)
					propertyCombobox.comboBox.setSelectedItem(lastProperty);
			}
		}
	}

	/**
	 * Without a data source, the earlier columns stay in the list.
	 */
	public void loadTableRowcombobox(ItemBase currentObject)
	{
		if(currentObject!=null && currentObject.getDataSource()!=null)
		{
			tableRowCombobox.comboBox.setModel(new SortedComboBoxModel(currentObject.getDataSource().getColumns()));
		}
	}

	
	public void setAvailableList(boolean isEnablePage,boolean isEnableObject,boolean isEnableProperty)
	{
		pageAvailable=isEnablePage;
		itemAvailable=isEnableObject;
		propertyAvailable=isEnableProperty;
		pageCombobox.setVisible(isEnablePage);
		itemCombobox.setVisible(isEnableObject);
		propertyCombobox.setVisible(isEnableProperty);
	}
	
	/**
	 * Any exception during the reload is swallowed, so the combos stay as far as the reload got.
	 */
	public   void setItemFilter(String filter)
	{
		itemFilter=filter;

		try{
			loadPagecombobox();
			loadItemcombobox((Page)pageCombobox.getSelectedItem());
		}
		catch (Exception e) {}
	}
	
	public void setItemProperty(ActionProperty itemProperty) 
	{
		if(itemProperty!=null) 
		{
			setTableRowVisible(false);
			this.loadPagecombobox();
			
			pageCombobox.setSelectedItem(itemProperty.getPage());
			if(itemProperty.getItem() != null)
				itemCombobox.setSelectedItem(itemProperty.getItem());
			
			if(itemProperty.property!= null)
			{
				AppController controller=AppController.instance;
				// "property|tableRow"
				String[] propertytext=AppController.splitString(itemProperty.property, '|');
	
				propertyCombobox.setSelectedItem(propertytext[0]);
	
				if(propertytext.length>1)
				{
					tableRowCombobox.setSelectedItem(propertytext[1]);
				}
			}
			else 
			{
				propertyCombobox.comboBox.setModel(new SortedComboBoxModel(new Vector()));
				propertyCombobox.setSelectedItem(null);
			}	
		}
	}
	
	/**
	 * Each getter returns null when its combo was disabled by setAvailableList, even if something
	 * is selected.
	 */
	public Page getPage()	
	{
		Page page=(Page)pageCombobox.getSelectedItem();
		if(!pageAvailable)
			page=null;
		return page;
	}

	public ItemBase getObject()	
	{
		ItemBase object=(ItemBase)itemCombobox.getSelectedItem();
		if(!itemAvailable)
			object=null;
		return object;
	}
	
	/**
	 * While the table-row combo is visible, the result joins property and column as "P|C", the
	 * same form that setItemProperty splits.
	 */
	public String getProperty()	
	{
		String property=(String)propertyCombobox.getSelectedItem();
		String tableRow=(String)tableRowCombobox.getSelectedItem();
		if(!propertyAvailable)
			property=null;
		
		if(tableRowCombobox.isVisible())
			return property+"|"+tableRow;
		return property;
	}

	private void setTableRowVisible(boolean isEnableProperty)	
	{
		tableRowCombobox.setVisible(isEnableProperty);
	}
	
	/**
	 * Every event first hides the table-row combo. Only choosing a table-row property loads the
	 * item's columns and shows it again, and choosing a column keeps it visible.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		setTableRowVisible(false);
		
		if(e.getSource().equals(pageCombobox.comboBox))	
			loadItemcombobox((Page)pageCombobox.getSelectedItem());
		if(e.getSource().equals(itemCombobox.comboBox))	
		{
			loadPropertycombobox((ItemBase)itemCombobox.getSelectedItem());

		}
		if(e.getSource().equals(propertyCombobox.comboBox))	
		{
			ItemBase item=(ItemBase)itemCombobox.getSelectedItem();
			String property=(String)propertyCombobox.getSelectedItem();
			
			if(property!=null && (property.compareTo(ItemBase.PROPERTY_TABLEROW)==0 || property.compareTo(ItemBase.PROPERTY_SELECTED_TABLEROW)==0))
			{
				loadTableRowcombobox(item);
				setTableRowVisible(true);
			}
			else
				setTableRowVisible(false);

		}
		if(e.getSource().equals(tableRowCombobox.comboBox))	
		{
			setTableRowVisible(true);
		}
	}
	
}
