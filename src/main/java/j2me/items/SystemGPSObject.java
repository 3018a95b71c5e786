/*
 * Supplies location property values and a start sequence for a GPS action. Reads the base item
 * leaves null return the coordinates, the provider or a random accuracy, and each latitude read
 * moves latitude up by 0.0001. startGPS raises the action's start event and starts a timer with
 * this object as listener. When the timer fires, the action gets a success event and the timer is
 * stopped.
 */
package j2me.items;

import j2me.AnimationTimer;
import j2me.Event;
import j2me.action.StartGPSAction;
import j2me.listeners.TimerListener;

import java.util.Random;
import java.util.Vector;

public class SystemGPSObject extends ItemBase implements TimerListener{
	
	private StartGPSAction ownerAction;
	private AnimationTimer myTimer;
	/**
	 * Mutable: latitude grows on each latitude read, and accuracy is redrawn on every accuracy or
	 * speed read.
	 */
	double latitude = 41.042450;
	double longitude = 29.0086534; 
	int accuracy = 10;
	String provider = "gps";

	public SystemGPSObject(int index, Page page) {
		super(index, page);
		this.id = index;
		objectType = ItemBase.SYSTEMGPS;
		myTimer = new AnimationTimer();
	}
	
	@Override
	public String getPropertyValue(String propertyName) {
		String value =  super.getPropertyValue(propertyName);
		if(value == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_COORDINATE) == 0){
				// Latitude and longitude are joined by a semicolon without a step, so this shows
				// the latitude from the last latitude read.
				return String.valueOf(latitude) + ";" + String.valueOf(longitude);
			}else if(propertyName.compareTo(ItemBase.PROPERTY_LATITUDE) == 0){
				// Each read raises latitude by 0.0001 before returning it, so the first read gives
				// about 41.04255.
				latitude = latitude + 0.0001;
				return "" + latitude;
			}else if(propertyName.compareTo(ItemBase.PROPERTY_LONGITUDE) == 0){
				return "" + longitude;
			}else if(propertyName.compareTo(ItemBase.PROPERTY_PROVIDER) == 0){
				return provider;
			}else if(propertyName.compareTo(ItemBase.PROPERTY_ACCURACY) == 0){
				// A new Random on each call gives a value from 0 to 24. Speed uses the same field
				// and range, so it overwrites the accuracy.
				accuracy = new Random().nextInt(25);
				return "" + accuracy;
			}else if(propertyName.compareTo(ItemBase.PROPERTY_SPEED) == 0){
				accuracy = new Random().nextInt(25);
				return "" + accuracy;
			}
		}
		return value;
	}
	
	public void initPropertyList(){
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_COORDINATE);
		propertyList.add(PROPERTY_LATITUDE);
		propertyList.add(PROPERTY_LONGITUDE);
		propertyList.add(PROPERTY_ACCURACY);
		propertyList.add(PROPERTY_PROVIDER);
		propertyList.add(PROPERTY_SPEED);
	}
	
	 public void startGPS(StartGPSAction action)
    {
		// A null action does nothing. Otherwise ON_START fires before the timer starts.
		if(action != null){
			ownerAction = action;
			ownerAction.performEvent(Event.ON_START);
			myTimer.start(2000, 60*60*1000, this);
		}
    }
	 
 	public double getLatitude() {
 		return latitude;
	}

	public double getLongitude() {
 		return longitude;
	}
	
	 /**
	  * Needs ownerAction from startGPS; it raises ON_SUCCESS and then stops the timer.
	  */
	 public void onTimerRun(){
		 ownerAction.performEvent(Event.ON_SUCCESS);
		 myTimer.stop();
	 }
	
}
