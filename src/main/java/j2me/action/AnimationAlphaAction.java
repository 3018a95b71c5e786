/*
 * Sets up and runs a fade on a chosen page item. The editor calls getPropertyPanelItems, which
 * builds one edit box per setting. Each box is bound to its stored property and reports edits back
 * through onChange. saveProperties then stamps each box's property with its key and stores it, so
 * getPropertyPanelItems must run first or the edit box fields are still null. At run time perform
 * reads the same keys, parses the numbers and starts an AlphaAnimation on the Source item.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.animation.AlphaAnimation;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

import java.util.Vector;

public class AnimationAlphaAction extends Action implements ChangeListener {
	public  static String[] operators = { "true", "false" };
	/**
	 * Property keys shared by saveProperties, which writes them onto the edit box properties, and
	 * perform, which looks values up by them, so both sides must use the same string.
	 */
	private static String SOURCE         = "Source";	
	private static String DURATION     = "Duration";
	private static String STARTOFFSET      = "StartOffset";	
	private static String FROMALPHA     = "FromAlpha";
	private static String TOALPHA     = "ToAlpha";
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;
	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromAlpha;
	private SpecialEditboxPanel editboxToAlpha;
	
	/**
	 * Hands the alpha action type to the base class and files the action as a component action;
	 * isReturnable is false, in line with perform always returning null.
	 */
	public AnimationAlphaAction(int typeId) {
		super(typeId, ANIMATION_ALPHA);
		this.category = CATEGORY_COMPONENT;
		isReturnable = false;
	}
	
	@Override
	public String perform(){
        // Any exception here is swallowed and the animation simply does not start. This includes
        // getValue on a missing property or a failure while parsing.
        try {
            ActionProperty propSource = getActionProperty(AnimationAlphaAction.SOURCE);
            // Nothing happens when no Source property is stored or it resolves to no item.
            if (propSource != null) {
                ItemBase source = propSource.getItem();
                if (source != null) {
                	ActionProperty fromAlphaProp = getActionProperty(AnimationAlphaAction.FROMALPHA);
                	ActionProperty toAlphaProp = getActionProperty(AnimationAlphaAction.TOALPHA);
                	ActionProperty durationProp = getActionProperty(AnimationAlphaAction.DURATION);
                	ActionProperty offsetProp = getActionProperty(AnimationAlphaAction.STARTOFFSET);
                	
                    // Values stay strings until parsed below; with From Alpha "25" and To Alpha
                    // "100" the animation runs from 0.25F to 1.0F.
                    String fromAlpha = fromAlphaProp.getValue();
                    String toAlpha = toAlphaProp.getValue();
                    String duration = durationProp.getValue();
                    String offset = offsetProp.getValue();
                    
                    // alpha values are entered as 0-100 and scaled to 0.0-1.0
                    AlphaAnimation animation = new AlphaAnimation(AppController.instance.parseNumber(fromAlpha) / 100.0F, AppController.instance.parseNumber(toAlpha) / 100.0F);
                    animation.setFillAfter(true);
                    // A new listener wrapping this action is attached on every run.
                    animation.setAnimationListener(new AnimationAlphaListener(this));
                    // Duration and offset are milliseconds per the panel headers; the long cast
                    // drops any fraction, so a parsed 1500.9 would become 1500.
                    animation.setDuration((long) AppController.instance.parseNumber(duration));
                    animation.setStartOffset((long) AppController.instance.parseNumber(offset));
                    source.startAnimation(animation);                		
                }
            }
        } catch (Exception e) {           
        }
        // Always null, whether or not an animation was started.
        return null;
    }

	/**
	 * Builds the editor rows in display order: Source, Start Offset, Duration, From Alpha, To
	 * Alpha. Each call creates fresh edit boxes and replaces the fields that saveProperties and
	 * onChange rely on.
	 */
	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();	
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source gets a narrower choice list than the numeric boxes.
		// setPageObjectPropertyAvailableList uses the same two flag sets, so keep them in step.
		editboxSource.setAvailableList(false, true, true, false);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		items.add(editboxSource);		
		
		editboxStartOffset = new SpecialEditboxPanel("", true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true, true);
		// The text 0 is set before the stored property is attached to the box.
		editboxStartOffset.setText("0");
		editboxStartOffset.setActionProperty(getActionProperty(STARTOFFSET));
		editboxStartOffset.setValueChangeListener(this);
		items.add(editboxStartOffset);		
		
		editboxDuration = new SpecialEditboxPanel("", true);
		editboxDuration.setHeader("Duration (ms)");
		editboxDuration.setAvailableList(true, true, true, true);
		editboxDuration.setText("0");
		editboxDuration.setActionProperty(getActionProperty(DURATION));
		editboxDuration.setValueChangeListener(this);
		items.add(editboxDuration);	
		
		editboxFromAlpha = new SpecialEditboxPanel("", true);
		editboxFromAlpha.setHeader("From Alpha (0-100)");
		editboxFromAlpha.setAvailableList(true, true, true, true);
		editboxFromAlpha.setText("0");
		editboxFromAlpha.setActionProperty(getActionProperty(FROMALPHA));
		editboxFromAlpha.setValueChangeListener(this);
		items.add(editboxFromAlpha);		
	
		editboxToAlpha = new SpecialEditboxPanel("", true);
		editboxToAlpha.setHeader("To Alpha (0-100)");
		editboxToAlpha.setAvailableList(true, true, true, true);
		editboxToAlpha.setText("0");
		editboxToAlpha.setActionProperty(getActionProperty(TOALPHA));
		editboxToAlpha.setValueChangeListener(this);
		items.add(editboxToAlpha);		
		
		return items;
	}

	/**
	 * Chooses list flags for a value panel by property name: the Source key gets the restricted
	 * set, every other name the full set. A null panel is ignored, but a null name with a non-null
	 * panel throws.
	 */
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valuePanel, String name) {
		if (valuePanel != null) {
			if (name.compareTo(AnimationAlphaAction.SOURCE) == 0) {
				valuePanel.setAvailableList(false, true, true, false);
			} else {
				valuePanel.setAvailableList(true, true, true, true);
			}
		}
	}

	/**
	 * Replaces every stored property with the edit boxes' current ones. Names are assigned first
	 * because perform can find values only by these keys.
	 */
	@Override
	public void saveProperties() {
		deleteAllProperties();
		
		editboxSource.itemProperty.name = SOURCE;		
		editboxDuration.itemProperty.name = DURATION;
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxFromAlpha.itemProperty.name = FROMALPHA;
		editboxToAlpha.itemProperty.name = TOALPHA;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxDuration.itemProperty);
		addActionProperty(editboxStartOffset.itemProperty);
		addActionProperty(editboxFromAlpha.itemProperty);
		addActionProperty(editboxToAlpha.itemProperty);
	}

	/**
	 * Uses the type text when it is non-empty, otherwise the base class text.
	 */
	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		}
		return super.toString();
	}

	/**
	 * Only the edit box equal to the value is refreshed from its stored property. Null and
	 * unmatched objects are ignored.
	 */
	@Override
	public void onChange(Object value) {
		if (value != null) {
			if (value.equals(editboxSource)) {
				editboxSource.setListWithItemProperty(getActionProperty(SOURCE));				
			} else if (value.equals(editboxDuration)) {
				editboxDuration.setListWithItemProperty(getActionProperty(DURATION));
			} else if (value.equals(editboxStartOffset)) {
				editboxStartOffset.setListWithItemProperty(getActionProperty(STARTOFFSET));
			} else if (value.equals(editboxFromAlpha)) {
				editboxFromAlpha.setListWithItemProperty(getActionProperty(FROMALPHA));
			} else if (value.equals(editboxToAlpha)) {
				editboxToAlpha.setListWithItemProperty(getActionProperty(TOALPHA));
			}
		}
	}

	@Override
	public void onDoubleClicked(Object value) {
	}
	
	/**
	 * Adds the animation start and end events to this action's event list.
	 */
	@Override
	public void initEvents(){
		Event event = new Event(Event.ON_ANIMATION_START);
		events.add(event);
		
		event = new Event(Event.ON_ANIMATION_END);
		events.add(event);
	}
}
