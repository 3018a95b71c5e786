/*
 * Media action that starts recording on the video item chosen as its Source, passing itself to the
 * video object. It declares ON_START and ON_ERROR events, and hasEvent is set. The editor panel
 * and setPageObjectPropertyAvailableList offer the same option set, with the latter also limiting
 * choices to video items.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;
import j2me.items.VideoObject;
import j2me.managers.Theme;

import java.util.Vector;

public class VideoRecordStartAction extends Action
{
	private static String SOURCE="Source";
	private SpecialEditboxPanel editboxPanel;

	public VideoRecordStartAction(int id)
	{
		super(id,Action.VIDEO_RECORD_START);
		this.category=Action.CATEGORY_MEDIA;
		this.hasEvent=true;
	}

	/**
	 * Calls startRecord only when the property's item reports the VIDEO object type, which guards
	 * the cast. A missing property, a non-video item or any exception does nothing, and the result
	 * is always null.
	 */
	public String perform()
	{
		try 
		{
			ActionProperty prop=getActionProperty(SOURCE);
			if(prop==null)
				return null;
			
			ItemBase item=prop.getItem();
			if(item!=null && item.objectType.compareTo(ItemBase.VIDEO)==0 )
			{
				VideoObject vp=(VideoObject)item;
				vp.startRecord(this);
			}
		} 
		catch(Exception e) 
		{}
		return null;
	}

	
	public Vector getPropertyPanelItems()
	{
		Vector items=new Vector();
		editboxPanel=new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false,true,true,false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
		items.add(editboxPanel);
		
		return items;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String tag)
	{
		if(vep==null)
			return;
		if(tag.compareTo(SOURCE)==0)
		{
			vep.setAvailableList(false,true,true,false);
			vep.setItemFilter(ItemBase.VIDEO);
		}
	}

	/**
	 * Needs getPropertyPanelItems to have run first, because it reads the panel that method
	 * creates; otherwise editboxPanel is null.
	 */
	public void saveProperties() 
	{
		// clear current properties.
		this.deleteAllProperties();
		editboxPanel.itemProperty.name=SOURCE;
		// add property.
		addActionProperty(editboxPanel.itemProperty);
	}
	
	public String toString()
	{
		String s= Theme.videoRecordStart;
		if(s.compareTo("")!=0)
			return s;
		return super.toString();
	}

	/**
	 * Adds ON_START, then ON_ERROR, to the inherited events list.
	 */
	public void initEvents() 
	{
		Event evt=new Event(Event.ON_START);
		events.add(evt);
	
		evt=new Event(Event.ON_ERROR);
		events.add(evt);
	}


}
