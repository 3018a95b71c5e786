/*
 * Takes the cropped image from a picture component and installs it in an image factory component
 * as a newly created resource. perform runs invoke only when the Image property exists. invoke
 * fires ON_SUCCESS when a crop image is available and ON_ERROR otherwise. The editor shows two
 * panels, Image and Image Factory, whose page-object lists are filtered to pictures and image
 * factories; saveProperties writes both back after the panels are built.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.ResourceItem;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.PictureObject;
import j2me.managers.ResourceManager;

import java.awt.Image;
import java.util.Vector;

public class CropImageAction extends Action
{
	private static String IMAGE = "Image";
	private static String IMAGEFACTORY = "Image Factory";
	private SpecialEditboxPanel editboxPanelImage;
	private SpecialEditboxPanel editboxPanelImageFactory;
	
	public CropImageAction(int type)
	{
		super(type, CROP_IMAGE);
		category = CATEGORY_UTILITIES;	
		// Set together with initEvents, which declares the ON_SUCCESS and ON_ERROR events fired by
		// this action.
		hasEvent = true;
	}
	
	@Override
	public String perform() 
	{
		try 
		{			
			// A missing Image property skips invoke silently, so neither event fires.
			ActionProperty imageProperty = getActionProperty(IMAGE);
			if (imageProperty != null)
				invoke();
		} 
		catch (Exception e) 
		{
			// Any exception raised inside invoke lands here and fires ON_ERROR; perform returns
			// null in every case.
			performEvent(Event.ON_ERROR);
		}
		
		return null;
	}
	
	private void invoke()
	{
		// The casts rely on the item filters set in setPageObjectPropertyAvailableList. Any
		// exception here, such as a missing factory, is caught by perform, which fires ON_ERROR.
		PictureObject pictureObject = (PictureObject)getActionProperty(IMAGE).getItem();
		ImageFactory imageFactory = (ImageFactory)getActionProperty(IMAGEFACTORY).getItem();
		
		// A null crop image fires ON_ERROR without creating a resource.
		Image cropImage = pictureObject.getCropImage();
		
		if (cropImage != null)
		{
			// register the cropped image as a new resource and hand it to the image factory
			ResourceItem resourceItem = ResourceManager.instance.createResource(-1, "", 0L, "", cropImage);
			// The new resource is flagged as generated before its id is passed to the factory.
			resourceItem.generated = true;			
			imageFactory.setResourceId(resourceItem.getId());
			
			performEvent(Event.ON_SUCCESS);			
		}
		else
			performEvent(Event.ON_ERROR);		
	}	

	
	@Override
	public Vector getPropertyPanelItems()
	{
		Vector result = new Vector();
		
		editboxPanelImage = new SpecialEditboxPanel("", true);
		editboxPanelImage.setHeader(IMAGE);
		editboxPanelImage.setAvailableList(false, true, true, false);
		editboxPanelImage.setOwnerAction(this);
		editboxPanelImage.setActionProperty(getActionProperty(IMAGE));
		result.add(editboxPanelImage);		
		
		editboxPanelImageFactory = new SpecialEditboxPanel("", true);
		editboxPanelImageFactory.setHeader(IMAGEFACTORY);
		editboxPanelImageFactory.setAvailableList(false, true, true, false);
		editboxPanelImageFactory.setOwnerAction(this);
		editboxPanelImageFactory.setActionProperty(getActionProperty(IMAGEFACTORY));
		result.add(editboxPanelImageFactory);
		
		return result;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
		{
			if (property.compareTo(IMAGE) == 0)
			{
				valueEditPanel.setAvailableList(false, true, true, false);
				valueEditPanel.setItemFilter(ItemBase.PICTURE);
			}
			else if (property.compareTo(IMAGEFACTORY) == 0)
			{
				valueEditPanel.setAvailableList(false, true, true, false);
				valueEditPanel.setItemFilter(ItemBase.IMAGEFACTORY);
			}			
		}		
	}
	
	@Override
	public void saveProperties() 
	{
		// Both properties are rebuilt, Image first and then Image Factory.
		deleteAllProperties();
		
		editboxPanelImage.itemProperty.name = IMAGE;
		addActionProperty(editboxPanelImage.itemProperty);

		editboxPanelImageFactory.itemProperty.name = IMAGEFACTORY;
		addActionProperty(editboxPanelImageFactory.itemProperty);
	}
	
	@Override
	public String toString()
	{		
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
	
	@Override
	public void initEvents()
	{
		// ON_SUCCESS and ON_ERROR are the only events that invoke and perform fire.
		Event onSuccess = new Event(Event.ON_SUCCESS);		
		events.add(onSuccess);
		
		Event onError = new Event(Event.ON_ERROR);		
		events.add(onError);
	}
}
