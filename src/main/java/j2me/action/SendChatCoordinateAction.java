/*
 * Passes the text in the Data property to the chat item chosen in Source by calling its
 * sendChatCoordinate method. The Source picker is filtered to CHAT items, and perform checks the
 * type again before casting. saveProperties stores Source, then Data, from the panels that
 * getPropertyPanelItems creates, so that method must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class SendChatCoordinateAction extends j2me.Action {

	private static String SOURCE = "Source";
	private static String DATA = "Data";
	
	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxData;
	
	public SendChatCoordinateAction(int actionId) {
		super(actionId, SEND_CHAT_COORDINATE);
		category = CATEGORY_COMPONENT;
	}

	@Override
	public String perform(){
		try{
			ActionProperty sourceAp = getActionProperty(SOURCE);
			ActionProperty dataAp = getActionProperty(DATA);
			
			if (sourceAp != null){
				ItemBase item = sourceAp.getItem();
				
				// Non-chat or missing items are skipped; a missing Data property throws at
				// getValue and is ignored, so nothing is sent.
				if(item != null && item.objectType.compareTo(ItemBase.CHAT) == 0){
					String data = dataAp.getValue();
					Chat chat = ((Chat)item);
					
					chat.sendChatCoordinate(data);
					
				}
				
			}
		}catch(Exception e){
		}
		// Always returns null; errors are swallowed without firing any event.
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

		editboxData = new SpecialEditboxPanel("",true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true,true,true,true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(getActionProperty(DATA));
		result.add(editboxData);
		
		return result;
	}
	

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		// Source mirrors its editor's list settings plus the CHAT filter; Data mirrors its
		// editor's all-true settings.
		if (_header.compareTo(SOURCE) == 0){
			vep.setAvailableList(false,true,true,false);
			vep.setItemFilter(ItemBase.CHAT);
		}else if (_header.compareTo(DATA) == 0){
			vep.setAvailableList(true,true,true,true);
		}
	}
	
	@Override
	public void saveProperties(){
		
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		editboxData.itemProperty.name = DATA;
		addActionProperty(editboxData.itemProperty);
		
	}
	
	@Override
	public String toString(){
		String _name = type;
		if(_name.compareTo("") != 0){
			return _name;
		}
		return super.toString();
	}
	
}
