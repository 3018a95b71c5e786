/*
 * Sets up and runs a rotation on a chosen page item from six values: start and end angle, pivot X
 * and Y, duration and start offset. getPropertyPanelItems creates the edit boxes and binds each to
 * its stored property. onChange refreshes a box after it is edited. saveProperties copies the
 * boxes' properties back under fixed keys and needs the boxes created first. perform reads those
 * keys, parses every value through AppController.instance.parseNumber and starts a
 * RotationAnimation on the Source item.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.animation.RotationAnimation;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

import java.util.Vector;

public class AnimationRotateAction extends Action implements ChangeListener {
	public  static String[] operators = { "true", "false" };
	/**
	 * Keys written by saveProperties and read back by perform; the two must match exactly for a
	 * value to be found.
	 */
	private static String SOURCE         = "Source";	
	private static String DURATION     = "Duration";
	private static String STARTOFFSET      = "StartOffset";	
	private static String FROMDEGREE     = "FromDegree";
	private static String PIVOTX     = "PivotX";
	private static String TODEGREE     = "ToDegree";
	private static String PIVOTY     = "PivotY";
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;
	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromDegree;
	private SpecialEditboxPanel editboxPivotX;
	private SpecialEditboxPanel editboxToDegree;
	private SpecialEditboxPanel editboxPivotY;
	
	/**
	 * Registers the rotate action type with the base class as a component action; isReturnable is
	 * false, and perform always returns null.
	 */
	public AnimationRotateAction(int typeId) {
		super(typeId, ANIMATION_ROTATE);
		this.category = CATEGORY_COMPONENT;
		isReturnable = false;
	}
	
	@Override
	public String perform(){
        // Exceptions are caught and ignored, so a bad or missing value leaves the item unrotated
        // with no error reported.
        try {
            ActionProperty propSource = getActionProperty(AnimationRotateAction.SOURCE);
            // Without a stored Source property that resolves to an item, no animation is built.
            if (propSource != null) {
                ItemBase source = propSource.getItem();
                if (source != null) {
                	ActionProperty fromDegreeProp = getActionProperty(AnimationRotateAction.FROMDEGREE);
                	ActionProperty pivotXProp = getActionProperty(AnimationRotateAction.PIVOTX);
                	ActionProperty toDegreeProp = getActionProperty(AnimationRotateAction.TODEGREE);
                	ActionProperty pivotYProp = getActionProperty(AnimationRotateAction.PIVOTY);
                	ActionProperty durationProp = getActionProperty(AnimationRotateAction.DURATION);
                	ActionProperty offsetProp = getActionProperty(AnimationRotateAction.STARTOFFSET);
                	
                    // All six lookups must succeed; a missing property makes getValue throw, and
                    // the catch then skips the animation.
                    String fromDegree = fromDegreeProp.getValue();
                    String pivotX = pivotXProp.getValue();
                    String toDegree = toDegreeProp.getValue();
                    String pivotY = pivotYProp.getValue();
                    String duration = durationProp.getValue();
                    String offset = offsetProp.getValue();
                    
                    // Arguments go as from angle, to angle, pivot X, pivot Y, which is not the
                    // order the values are read above. Example: From 0, To 360, Duration 2000
                    // gives a 0-to-360 rotation over 2000 ms if parseNumber returns the plain
                    // numbers.
                    RotationAnimation animation = new RotationAnimation(AppController.instance.parseNumber(fromDegree), AppController.instance.parseNumber(toDegree), AppController.instance.parseNumber(pivotX), AppController.instance.parseNumber(pivotY));
                    animation.setFillAfter(true);
                    // Each run attaches a fresh listener holding this action.
                    animation.setAnimationListener(new AnimationRotateListener(this));
                    // Milliseconds, per the headers; casting to long drops any fractional part of
                    // the parsed number.
                    animation.setDuration((long) AppController.instance.parseNumber(duration));
                    animation.setStartOffset((long) AppController.instance.parseNumber(offset));
                    source.startAnimation(animation);                		
                }
            }
        } catch (Exception e) {           
        }
        // Callers always get null back.
        return null;
    }

	/**
	 * Builds rows in display order: Source, Start Offset, Duration, From Degree, To Degree,
	 * PivotX, PivotY. It overwrites the edit box fields each time, so later saves and change
	 * callbacks use the newest boxes.
	 */
	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();	
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source uses the restricted list flags; the other boxes allow every list.
		// setPageObjectPropertyAvailableList mirrors this split.
		editboxSource.setAvailableList(false, true, true, false);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		items.add(editboxSource);		
		
		editboxStartOffset = new SpecialEditboxPanel("", true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true, true);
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
		
		editboxFromDegree = new SpecialEditboxPanel("", true);
		editboxFromDegree.setHeader("From Degree (0-360)");
		editboxFromDegree.setAvailableList(true, true, true, true);
		editboxFromDegree.setText("0");
		editboxFromDegree.setActionProperty(getActionProperty(FROMDEGREE));
		editboxFromDegree.setValueChangeListener(this);
		items.add(editboxFromDegree);	
		
		editboxToDegree = new SpecialEditboxPanel("", true);
		editboxToDegree.setHeader("To Degree (0-360)");
		editboxToDegree.setAvailableList(true, true, true, true);
		editboxToDegree.setText("0");
		editboxToDegree.setActionProperty(getActionProperty(TODEGREE));
		editboxToDegree.setValueChangeListener(this);
		items.add(editboxToDegree);	
		
		editboxPivotX = new SpecialEditboxPanel("", true);
		editboxPivotX.setHeader(PIVOTX);
		editboxPivotX.setAvailableList(true, true, true, true);
		// Pivot boxes start with the text 0%w rather than 0. That text goes unchanged to
		// parseNumber at run time.
		editboxPivotX.setText("0%w");
		editboxPivotX.setActionProperty(getActionProperty(PIVOTX));
		editboxPivotX.setValueChangeListener(this);
		items.add(editboxPivotX);
		
		editboxPivotY = new SpecialEditboxPanel("", true);
		editboxPivotY.setHeader(PIVOTY);
		editboxPivotY.setAvailableList(true, true, true, true);
		editboxPivotY.setText("0%w");
		editboxPivotY.setActionProperty(getActionProperty(PIVOTY));
		editboxPivotY.setValueChangeListener(this);
		items.add(editboxPivotY);
		
		
		return items;
	}

	/**
	 * Gives the Source key the restricted flag set and any other name the full set; a null panel
	 * is skipped, a null name throws.
	 */
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valuePanel, String name) {
		if (valuePanel != null) {
			if (name.compareTo(AnimationRotateAction.SOURCE) == 0) {
				valuePanel.setAvailableList(false, true, true, false);
			} else {
				valuePanel.setAvailableList(true, true, true, true);
			}
		}
	}

	/**
	 * Clears stored properties, then re-adds one per edit box under its key. The add order is
	 * Source, Duration, Start Offset, From, To, Pivot X, Pivot Y. Lookups go by name, so this
	 * order does not affect perform.
	 */
	@Override
	public void saveProperties() {
		deleteAllProperties();
		
		editboxSource.itemProperty.name = SOURCE;		
		editboxDuration.itemProperty.name = DURATION;
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxFromDegree.itemProperty.name = FROMDEGREE;
		editboxPivotX.itemProperty.name = PIVOTX;
		editboxToDegree.itemProperty.name = TODEGREE;
		editboxPivotY.itemProperty.name = PIVOTY;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxDuration.itemProperty);
		addActionProperty(editboxStartOffset.itemProperty);
		addActionProperty(editboxFromDegree.itemProperty);
		addActionProperty(editboxToDegree.itemProperty);
		addActionProperty(editboxPivotX.itemProperty);
		addActionProperty(editboxPivotY.itemProperty);
	}

	/**
	 * Non-empty type text wins; an empty type falls back to the base class.
	 */
	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		}
		return super.toString();
	}

	/**
	 * Matches the reporting edit box by equals and reloads its list from the matching stored
	 * property. Null or unknown values do nothing.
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
			} else if (value.equals(editboxFromDegree)) {
				editboxFromDegree.setListWithItemProperty(getActionProperty(FROMDEGREE));
			} else if (value.equals(editboxPivotX)) {
				editboxPivotX.setListWithItemProperty(getActionProperty(PIVOTX));
			} else if (value.equals(editboxToDegree)) {
				editboxToDegree.setListWithItemProperty(getActionProperty(TODEGREE));
			} else if (value.equals(editboxPivotY)) {
				editboxPivotY.setListWithItemProperty(getActionProperty(PIVOTY));
			}
		}
	}

	/**
	 * Double clicks on the edit boxes have no effect.
	 */
	@Override
	public void onDoubleClicked(Object value) {
	}
	
	/**
	 * Offers animation start and end as this action's events.
	 */
	@Override
	public void initEvents(){
		Event event = new Event(Event.ON_ANIMATION_START);
		events.add(event);
		
		event = new Event(Event.ON_ANIMATION_END);
		events.add(event);
	}
}
