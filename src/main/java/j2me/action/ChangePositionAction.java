/*
 * Moves a page item, chosen as the Source property, by giving any of its four edges a custom
 * relation taken from the Left, Top, Right and Bottom properties, then recomputes the page layout.
 * The editor list also holds an animation switch plus delay and duration fields. saveProperties
 * reads all eight controls, so getPropertyPanelItems must run first. hasEvent marks the action as
 * carrying events, and initEvents registers ON_START and ON_FINISH for it.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;

import java.util.Vector;

public class ChangePositionAction extends Action {
	/**
	 * These are the choices for the Animation Enable combobox. The selected string is saved as-is
	 * into a new ActionProperty.
	 */
	public static String[] operators = {"true","false"};
	
	private static String SOURCE = "Source"; 
	private static String LEFT = "Left";
	private static String TOP = "Top";
	private static String RIGHT = "Right";
	private static String BOTTOM = "Bottom";
	private static String ANIMATION_ENABLE = "Animation Enable";
	private static String DELAY="Animation Delay";
	private static String DURATION = "Animation Duration";

	private SpecialEditboxPanel editboxSource; 
	private SpecialEditboxPanel editboxLeft; 
	private SpecialEditboxPanel editboxTop; 
	private SpecialEditboxPanel editboxRight; 
	private SpecialEditboxPanel editboxBottom;
	private StandartCombobox comboboxAnimation_Enable;
	private SpecialEditboxPanel editboxDelay; 
	private SpecialEditboxPanel editboxDuration; 
	
	public ChangePositionAction(int type) {
		super(type,Action.CHANGE_POSITION);
		category = Action.CATEGORY_COMPONENT;
		hasEvent = true;
	}
	
	public String perform(){
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			if(pSource == null)return null;
			ItemBase item = pSource.getItem();
			if(item == null)return null;
			ActionProperty pLeft = getActionProperty(LEFT);
			ActionProperty pTop = getActionProperty(TOP);
			ActionProperty pRight = getActionProperty(RIGHT);
			ActionProperty pBottom = getActionProperty(BOTTOM);
			
			String sLeft = pLeft.getValue();
			String sTop = pTop.getValue();
			String sRight = pRight.getValue();
			String sBottom = pBottom.getValue();
			
			// Only non-empty values replace an edge's relation, so an edge left blank keeps its
			// current placement. For example, if only Left is filled in, only the left edge moves.
			if(sLeft != null && sLeft.compareTo("")!=0){
				item.setLeftRelation(ItemBase.CUSTOM, null, sLeft, 0, "");				
			}
			
			if(sTop != null && sTop.compareTo("")!=0){
				item.setTopRelation(ItemBase.CUSTOM, null, sTop, 0, "");
			}
			
			if(sRight != null && sRight.compareTo("")!=0){
				item.setRightRelation(ItemBase.CUSTOM, null, sRight, 0, "");
			}
			
			if(sBottom != null && sBottom.compareTo("")!=0){
				item.setBottomRelation(ItemBase.CUSTOM, null, sBottom, 0, "");
			}
			
			// The layout is recomputed once, after all edge changes, instead of once per edge.
			item.page.reloadPositionWithPagePosition();
			
		} catch (Exception e) {
		}
		
		// Exceptions are swallowed, and perform returns null on every path.
		return null;
	}
	
	public Vector getPropertyPanelItems(){
		Vector vec = new Vector();
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// The source editor uses a narrower flag set than the edge and timing editors, which
		// accept all four flags.
		editboxSource.setAvailableList(false, true, true, false);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		vec.add(editboxSource);

		editboxLeft = new SpecialEditboxPanel("", true);
		editboxLeft.setHeader(LEFT);
		editboxLeft.setAvailableList(true, true, true, true);
		editboxLeft.setActionProperty(getActionProperty(LEFT));
		vec.add(editboxLeft);
		
		editboxTop = new SpecialEditboxPanel("", true);
		editboxTop.setHeader(TOP);
		editboxTop.setAvailableList(true, true, true, true);
		editboxTop.setActionProperty(getActionProperty(TOP));
		vec.add(editboxTop);
		
		editboxRight = new SpecialEditboxPanel("", true);
		editboxRight.setHeader(RIGHT);
		editboxRight.setAvailableList(true, true, true, true);
		editboxRight.setActionProperty(getActionProperty(RIGHT));
		vec.add(editboxRight);
		
		editboxBottom = new SpecialEditboxPanel("", true);
		editboxBottom.setHeader(BOTTOM);
		editboxBottom.setAvailableList(true, true, true, true);
		editboxBottom.setActionProperty(getActionProperty(BOTTOM));
		vec.add(editboxBottom);
		
		comboboxAnimation_Enable = new StandartCombobox();
		comboboxAnimation_Enable.setHeaderWidth(120);
		comboboxAnimation_Enable.setHeader(ANIMATION_ENABLE);
		comboboxAnimation_Enable.setList(operators,false);
		// If no Animation Enable property is stored, getValue throws, so the combobox falls back
		// to false.
		try {
			comboboxAnimation_Enable.setSelectedItem(getActionProperty(ANIMATION_ENABLE).getValue());
		} catch (Exception e1) {
			comboboxAnimation_Enable.setSelectedItem("false");
		}
		comboboxAnimation_Enable.setBounds(10, 245, 340, 30);
		
		vec.add(comboboxAnimation_Enable);
		
		editboxDelay = new SpecialEditboxPanel("", true);
		editboxDelay.setHeader(DELAY);
		editboxDelay.setAvailableList(true, true, true, true);
		editboxDelay.setActionProperty(getActionProperty(DELAY));
		vec.add(editboxDelay);
		
		editboxDuration = new SpecialEditboxPanel("", true);
		editboxDuration.setHeader(DURATION);
		editboxDuration.setAvailableList(true, true, true, true);
		editboxDuration.setActionProperty(getActionProperty(DURATION));
		vec.add(editboxDuration);		
	
		return vec;
	}
	
	/**
	 * This method does nothing, so page-object editors for this action keep whatever lists they
	 * were given.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel ve, String propertyName){
		
	}
	
	public void saveProperties() {
		deleteAllProperties();
		
		// The animation flag has no edit panel of its own. It is stored as a new property built
		// from the combobox text.
		ActionProperty pAnimation_Enable = new ActionProperty((String) comboboxAnimation_Enable.getSelectedItem());
		pAnimation_Enable.name = ANIMATION_ENABLE;
		addActionProperty(pAnimation_Enable);
		
		// Each editor's property is renamed before it is added, so perform's lookups by name find
		// it.
		editboxSource.itemProperty.name=SOURCE;
		editboxLeft.itemProperty.name=LEFT;
		editboxTop.itemProperty.name=TOP;
		editboxRight.itemProperty.name=RIGHT;
		editboxBottom.itemProperty.name=BOTTOM;
		editboxDelay.itemProperty.name=DELAY;
		editboxDuration.itemProperty.name = DURATION;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxLeft.itemProperty);
		addActionProperty(editboxRight.itemProperty);
		addActionProperty(editboxTop.itemProperty);
		addActionProperty(editboxBottom.itemProperty);
		addActionProperty(editboxDelay.itemProperty);
		addActionProperty(editboxDuration.itemProperty);
	}
	
	/**
	 * Registers the two events this action exposes. Each call adds new Event objects to the events
	 * list.
	 */
	public void initEvents(){
		Event e;
		
		e = new Event(Event.ON_START);
		events.add(e);
		
		e = new Event(Event.ON_FINISH);
		events.add(e);
	
	}
}
