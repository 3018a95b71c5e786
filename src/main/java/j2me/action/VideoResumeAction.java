/*
 * Media action that resumes the video item chosen as its Source. The editor panel and
 * setPageObjectPropertyAvailableList offer the same option set, and the latter also limits choices
 * to video items. saveProperties stores the panel's choice under the Source name.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.ItemBase;
import j2me.items.VideoObject;
import j2me.managers.Theme;

import java.util.Vector;

public class VideoResumeAction extends Action
{
	private static String SOURCE="Source";
	private SpecialEditboxPanel editboxPanel;


	public VideoResumeAction(int id)
	{
		super(id,Action.RESUME_VIDEO);
		this.category=Action.CATEGORY_MEDIA;
	}

	/**
	 * Acts only when the property's item reports the VIDEO object type, which guards the cast. A
	 * missing property, a non-video item or any exception leaves the video untouched, and the
	 * result is always null.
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
				vp.resume();
			}
		} 
		catch(Exception e) 
		{}
		return null;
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

	/**
	 * Needs getPropertyPanelItems to have run first, because it reads the panel that method
	 * creates.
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
		String s= Theme.resumeVideo;
		if(s.compareTo("")!=0)
			return s;
		return super.toString();
	}
	
}
