/*
 * Shows a "Go Store" message dialog when performed. Data-load callbacks are mapped to its events:
 * a connection fires ON_START, a returned result fires ON_FINISH and an error fires ON_ERROR,
 * while progress updates are ignored. It stores no properties and offers no editor panels.
 */
package j2me.action;

import j2me.Action;
import j2me.Event;
import j2me.listeners.DataLoadListener;

import java.util.Vector;

import javax.swing.JOptionPane;

public class GoStoreAction extends Action implements DataLoadListener{
	
	public GoStoreAction(int uid){
		super(uid, GO_STORE);
		this.category = CATEGORY_DEVICE;
		this.hasEvent = true;
	}
	
	public String perform() {
		try {
			
			// -1 is JOptionPane.PLAIN_MESSAGE, so the parentless dialog shows no icon.
			JOptionPane.showMessageDialog(null, "Go Store", "", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems() {
		return new Vector();
	}

	@Override
	public void saveProperties() {
		this.deleteAllProperties();
	}
	
	@Override
	public void initEvents() {
		Event event = new Event(Event.ON_START);
		events.add(event);
		event = new Event(Event.ON_FINISH);
		events.add(event);
		event = new Event(Event.ON_ERROR);
		events.add(event);
	}
	
	@Override
	public void onHttpConnect(String url) {
		this.performEvent(Event.ON_START);
	}
	
	@Override
	public void onProgress(int value) {}
	
	@Override
	public void onReturn(byte [] result){
		this.performEvent(Event.ON_FINISH);
	}
	
	@Override
	public void onError(Exception e, boolean shouldUserInform){
		this.performEvent(Event.ON_ERROR);
	}
	
	@Override
	public String toString() {
		String str = type;
		if(str.compareTo("") != 0)
			return str;
		return super.toString();
	}
}
