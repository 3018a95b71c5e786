/*
 * Answers beacon property reads with fixed strings when the base item returns no value, and stores
 * a filter value. startBeaconScan records the action, raises its connect event at once and starts
 * a timer with this object as listener. When the timer fires, the action gets a region-entered
 * event and the timer is stopped.
 */
package j2me.items;

import j2me.AnimationTimer;
import j2me.Event;
import j2me.action.StartBeaconScanAction;
import j2me.listeners.TimerListener;

import java.util.Vector;

public class SystemBeaconObject extends ItemBase implements TimerListener {
	private AnimationTimer myTimer;
	/**
	 * Receives scan events; set only when startBeaconScan gets a non-null action.
	 */
	private StartBeaconScanAction ownerAction;
	private String filterValue = "";
	
	public SystemBeaconObject(int index, Page page) {
		super(index, page);
		objectType = ItemBase.SYSTEMBEACON;
		myTimer = new AnimationTimer();
	}

	
	@Override
	public String getPropertyValue(String propertyName) {
		// Base values take priority. Otherwise each known beacon name maps to a constant, and
		// unknown names give null; the filter value is never returned here.
		String value =  super.getPropertyValue(propertyName);
		if(value == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_ID_1) == 0){
				return "1";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_ID_2) == 0){
				return "2";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_ID_3) == 0){
				return "3";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_BEACON_TYPE_CODE) == 0){
				return "IBEACON";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_BLUETOOTH_ADDRESS) == 0){
				return "4152-2546-8596";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_BLUETOOTH_NAME) == 0){
				return "Bluetooth Name";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_MANUFACTURER) == 0){
				return "RadBeacon";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_RSSI) == 0){
				return "-75";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_TXPOWER) == 0){
				return "-50";
			}else if(propertyName.compareTo(ItemBase.PROPERTY_DISTANCE) == 0){
				return "0.450050";
			}
		}
		return value;
	}
	
	/**
	 * The filter is stored only when the base rejects the name. The method returns false in every
	 * other case, including when the base accepted the name.
	 */
	public boolean setPropertyValue(String propertyName, String propertyValue){
		if(!super.setPropertyValue(propertyName, propertyValue)){
			if(propertyName.compareTo(ItemBase.PROPERTY_FILTER_VALUE) == 0){
				filterValue = propertyValue;
				return true;
			}
		}
    	return false;
	}
	
	public void startBeaconScan(StartBeaconScanAction action)
    {
		// A null action does nothing and the timer is not started.
		if(action != null){
			ownerAction = action;
			ownerAction.performEvent(Event.ON_BEACON_SERVICE_CONNECT);
			myTimer.start(2000, 2000, this);
		}
    }
	
	/**
	 * Relies on startBeaconScan having stored ownerAction. The timer is stopped right after the
	 * region event is raised.
	 */
	public void onTimerRun(){
		ownerAction.performEvent(Event.DID_ENTER_REGION);
		myTimer.stop();
	}
	
	public void initPropertyList(){
		// Builds a fresh list instead of extending the base one, so only the beacon names and the
		// filter are offered.
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_ID_1);
		propertyList.add(PROPERTY_ID_2);
		propertyList.add(PROPERTY_ID_3);
		propertyList.add(PROPERTY_BEACON_TYPE_CODE);
		propertyList.add(PROPERTY_BLUETOOTH_ADDRESS);
		propertyList.add(PROPERTY_BLUETOOTH_NAME);
		propertyList.add(PROPERTY_MANUFACTURER);
		propertyList.add(PROPERTY_RSSI);
		propertyList.add(PROPERTY_TXPOWER);
		propertyList.add(PROPERTY_DISTANCE);
		propertyList.add(PROPERTY_FILTER_VALUE);
	}
	
}
