/*
 * Shows the Number and Message properties in a plain dialog titled "Send SMS" instead of sending
 * anything, then returns null. The two editor panels built by getPropertyPanelItems are read back
 * by saveProperties under the same keys perform looks up. initEvents declares ON_SUCCESS and
 * ON_ERROR for the action.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.Event;

import java.util.Vector;

import javax.swing.JOptionPane;

public class SendSMSAction extends j2me.Action {

	private static String NUMBER = "Number";
	private static String MESSAGE = "Message";
	
	private SpecialEditboxPanel editboxNumber;
	private SpecialEditboxPanel editboxMessage;
	
	public SendSMSAction(int actionId) {
		super(actionId, SENDSMS);
		category = CATEGORY_DEVICE;
		hasEvent = true;
	}
	
	@Override
	public String perform(){
		try{
			ActionProperty numberAp = getActionProperty(NUMBER);
			ActionProperty messageAp = getActionProperty(MESSAGE);
			
			String number = "";
			// Message is read without a null check, so a missing Message property throws and no
			// dialog appears; a missing Number just shows as empty.
			String message = messageAp.getValue();
			
			if(numberAp != null){
				number = numberAp.getValue();
			}
			
			// For number "123" and message "Hi" the dialog shows "123 " on the first line and "
			// Hi" on the second, since a space pads each side of the line break.
			JOptionPane.showMessageDialog(null,number + " \n " + message,"Send SMS",JOptionPane.PLAIN_MESSAGE);
			
		}catch(Exception e){
		}
		return null;
	}
	
	@Override
	public Vector getPropertyPanelItems(){
		Vector result = new Vector();
		
		editboxNumber = new SpecialEditboxPanel("",true);
		editboxNumber.setHeader(NUMBER);
		editboxNumber.setAvailableList(true,true,true,true);
		editboxNumber.setActionProperty(getActionProperty(NUMBER));
		result.add(editboxNumber);
		
		editboxMessage = new SpecialEditboxPanel("",true);
		editboxMessage.setHeader(MESSAGE);
		editboxMessage.setAvailableList(true,true,true,true);
		editboxMessage.setActionProperty(getActionProperty(MESSAGE));
		result.add(editboxMessage);			
		
		return result;
	}
	

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String _header){
		if(vep == null)
			return;
		if(_header.compareTo(NUMBER) == 0){
			vep.setAvailableList(true,true,true,true);
		}else if(_header.compareTo(MESSAGE) == 0){
			vep.setAvailableList(true,true,true,true);
		}
		
	}
	
	@Override
	public void saveProperties(){
		
		// Both editors must already exist, so this depends on an earlier getPropertyPanelItems
		// call.
		deleteAllProperties();
		editboxNumber.itemProperty.name = NUMBER;
		editboxMessage.itemProperty.name = MESSAGE;
		addActionProperty(editboxNumber.itemProperty);
		addActionProperty(editboxMessage.itemProperty);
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
	
}
