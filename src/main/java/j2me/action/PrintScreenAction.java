/*
 * Lets the user pick an image file and shows it in a chosen image item, reporting the outcome
 * through ON_SUCCESS or ON_ERROR. perform goes on only when the Source property points at an
 * IMAGEFACTORY item. It then opens a file dialog, loads the picked file into captureImage,
 * registers it as a temporary resource and points the item at that resource. initEvents supplies
 * the two events that loadFile fires.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.Event;
import j2me.ResourceItem;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

public class PrintScreenAction extends j2me.Action {

	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	private byte[] byteArray = null;
	/**
	 * Holds the last image loaded by loadFile; it is replaced on each accepted pick and read again
	 * when the resource is created.
	 */
	private Image captureImage = null;
	
	public PrintScreenAction(int actionId) {
		super(actionId, PRINT_SCREEN);
		category = CATEGORY_UTILITIES;
		hasEvent = true;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			
			if(sourceAp != null){
				ItemBase item = sourceAp.getItem();
				
				// Any other item type, or an empty Source, ends the action silently with no event
				// fired.
				if(item != null && item.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0){
					openFile();
				}
			}
			
		}catch(Exception e){
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("",true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false,true,true,false);
		editboxPanel.setOwnerAction(this);
		
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		result.add(editboxPanel);
		
		return result;
	}
	
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		if(_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(false,true,true,false);
			// Restricts the Source picker to image items, matching the type check in perform.
			vep.setItemFilter(ItemBase.IMAGEFACTORY);
		}
	}
	
	@Override
	public void saveProperties(){
		
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		
		addActionProperty(editboxPanel.itemProperty);
	}
	
	@Override
	public String toString(){
		String _name = type;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}

	@Override
	public void initEvents(){
		Event newEvent;
		
		newEvent = new Event(Event.ON_SUCCESS);
		events.add(newEvent);
		newEvent = new Event(Event.ON_ERROR);
		events.add(newEvent);
	}
	
	public void openFile(){
		// A throwaway frame parents the dialog and is disposed once loadFile returns, which
		// happens only after the modal dialog closes.
		Frame parent = new Frame();
		loadFile(parent,"Print Screen...","./","*.png");
		parent.dispose();
    }
	
	public void loadFile(Frame parent,String title, String path, String ext) {
		try{
	        FileDialog fd = new FileDialog(parent,title,FileDialog.LOAD);
			fd.setDirectory(path);
			
			fd.setLocationRelativeTo(null);
			fd.setLocationByPlatform(true);
			ScaleManager.applyScale(fd);
			
			fd.show();
			
			// If the dialog is cancelled, getFile() is null, so the path ends in "/null". That
			// file does not exist, so its length is 0 and the extension check fails, which is
			// reported as ON_ERROR.
			File file = new File(fd.getDirectory() + "/" + fd.getFile());
			
		    String urlString = file.getAbsolutePath();
		    
		    long fileSize = file.length();
		    
		    // The extension test is case-insensitive and accepts .jpg, .jpeg, .gif and .png, so
		    // "Shot.PNG" passes while "shot.bmp" fires ON_ERROR without touching the item.
		    if(urlString != null && (urlString.toLowerCase().endsWith(".jpg") || urlString.toLowerCase().endsWith(".jpeg") || urlString.toLowerCase().endsWith(".gif") || urlString.toLowerCase().endsWith(".png"))){
		    	captureImage = new ImageIcon(urlString).getImage();
		    	
		    	repaint();
		    }else{
		    	performEvent(Event.ON_ERROR);
		    	return;
		    }
		    
		    // Failures while creating the resource are swallowed here, so ON_SUCCESS below still
		    // fires once an accepted file has been picked.
		    try{
				ActionProperty sourceAp = getActionProperty(SOURCE);
				
				if(sourceAp != null){
					ItemBase item = sourceAp.getItem();
					
					if(item != null && item.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0){
						
						// register the picked image as a temporary resource and show it in the target
						ResourceManager resourceManager = ResourceManager.instance;
						ResourceItem resourceItem = ResourceManager.createResource(-1, "", fileSize, "", captureImage);
						
						resourceItem.temporary = true;
						
						ImageFactory imageFactory = (ImageFactory)item;
						imageFactory.setResourceId(resourceItem.getId());
					}
				}
		    }catch(Exception ex){
		    	
		    }
			
			performEvent(Event.ON_SUCCESS);
			
		}catch(Exception e){
			// Errors from the dialog or from file access are printed and mapped to ON_ERROR.
			e.printStackTrace();
			
			performEvent(Event.ON_ERROR);
		}
	}
	
}
