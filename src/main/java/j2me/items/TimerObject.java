/*
 * Models an invisible timer item that paints nothing. Its delay and period are kept as strings and
 * parsed only when the timer starts. startTimer stops any running schedule and then starts the
 * AnimationTimer with this object as its listener. Each tick fires ON_LOOP while the active flag
 * is set. Delay and period are saved to and loaded from PROPERTY XML elements, and a property
 * write fires ON_PROPERTY_CHANGE.
 */
package j2me.items;

import j2me.AnimationTimer;
import j2me.Event;
import j2me.listeners.TimerListener;
import j2me.managers.Theme;

import java.awt.Graphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;
import propertygrid.Property.CategoryType;
import propertygrid.Property.PropertyType;

public class TimerObject extends ItemBase implements TimerListener {

	@Property(Category=CategoryType.Custom , Description="Delay",Type=PropertyType.property)
	public String delay = "";
	
	@Property(Category=CategoryType.Custom , Description="Period",Type=PropertyType.property)
	public String period= "";
	
	private AnimationTimer timer;
	
	public boolean isTimerActive = false;
	
	public TimerObject(int _id ,Page _page, int x,int y,int w,int h) {
		super(_id,_page);
		// These names are hidden from the property grid because a timer draws nothing.
		String[] property = {"Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "CSS", "Bg Resource", "Datasource Id", "Visible", "Enable", "Occupy", "Occupier"};
		hiddenPropertyList = property;
		
		// Calls the base setPosition directly, since the override below has an empty body and
		// ignores later moves.
		super.setPosition(x,y,w,h);
		this.objectType			= ItemBase.TIMER;
		this.isVisibleObject 	= false;
		timer = new AnimationTimer();
	}
	
	public String getTypeDescription(){
		return Theme.timerDescription;
	}
	
	public void setPosition(int x,int y,int w,int h){
		
	}
	
	public void paint(Graphics g ,int parentLeft, int parentTop){

	}
	
	public void setDelay(String value){
		delay= value;
	}
	
	public String getDelay(){
		return delay;
	}
	
	public void setPeriod(String value){
		period = value;
	}
	
	public String getPeriod(){
		return period;
	}
	
	public void unload(){
		performEvent(Event.ON_UNLOAD);
	}
	
	public void clear(){
		super.clear();
		stopTimer();
		timer = null;
	}
	
	/**
	 * Any exception from stop, such as having no timer after clear, is swallowed, and the flag
	 * then keeps its old value.
	 */
	public void stopTimer(){
		try{
			timer.stop();
			isTimerActive = false;
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Stopping first keeps a single schedule running. With delay "500" and period "1000" the timer
	 * starts and the flag is set. With an empty or non-numeric string, parseInt throws, nothing
	 * starts, and the flag stays as stopTimer left it.
	 */
	public void startTimer(){
		stopTimer();
		
		try{
			timer.start(Integer.parseInt(delay), Integer.parseInt(period), this);
			isTimerActive = true;
		}catch(Exception e){
			
		}
	}
		
	public void onTimerRun(){
		if(isTimerActive)
			performEvent(Event.ON_LOOP);
	}
	
	/**
	 * Each PROPERTY child also goes to the base reader, and Delay or Period values are stored here
	 * as well. A PROPERTY without a Name or Value attribute throws.
	 */
	public void readPropertiesXML(Node n){
		NodeList   NList = n.getChildNodes(); 
		Node	   theNode;
		
		for(int i=0;i<NList.getLength();i++)
		{
			theNode = NList.item(i);
			
			if(theNode.getNodeName().compareTo("PROPERTY")==0 )
			{
				String attName = theNode.getAttributes().getNamedItem("Name").getNodeValue(); 
				String attVal = theNode.getAttributes().getNamedItem("Value").getNodeValue(); 
				
				super.readPropertiesXML(theNode);
				
				if(attName.compareTo("Delay")==0)			{	setDelay(attVal); }
				else if(attName.compareTo("Period")==0)		{	setPeriod(attVal); }
			}
		} 
	}
	
	public Element createPropertiesXML(Document doc, Element n){
		Element nElement = super.createPropertiesXML(doc,n);
		Element child ;

		child =	doc.createElement("PROPERTY");
		child.setAttribute("Name",	"Delay");
		child.setAttribute("Value",   	getDelay());
		nElement.appendChild(child);
		
		child =	doc.createElement("PROPERTY");
		child.setAttribute("Name",	"Period");
		child.setAttribute("Value",   	getPeriod());
		nElement.appendChild(child);
			
		return nElement;
	}
	
	/**
	 * New values take effect at the next startTimer, not on a timer that is already running.
	 */
	public boolean setPropertyValue(String name, String value)
	{
		if( !super.setPropertyValue(name, value)){
			if(name.compareTo(ItemBase.PROPERTY_DELAY) == 0){
				setDelay(value); performEvent(Event.ON_PROPERTY_CHANGE); 
				return true;
			}else if	(name.compareTo(ItemBase.PROPERTY_PERIOD) == 0){
				setPeriod(value); performEvent(Event.ON_PROPERTY_CHANGE); 
				return true;
			}
		}
		return false;
	}
	
	public String getPropertyValue(String name){
		String result = super.getPropertyValue(name);
		if(result == null){
			if(name == null)
				return null;
			
			if (name.compareTo(ItemBase.PROPERTY_DELAY) == 0){
				return delay;
			} else if (name.compareTo(ItemBase.PROPERTY_PERIOD) == 0){
				return period;
			}
		}
		
		return result;
	}

	
	public void initEvents(){
		Event event	 = new Event(Event.ON_PROPERTY_CHANGE);
		events.add(event);
		
		Event eventOnLoop	 = new Event(Event.ON_LOOP);
		events.add(eventOnLoop);
	}
}
