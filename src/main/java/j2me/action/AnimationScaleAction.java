/*
 * Sets up and runs a scale animation on a chosen page item. It uses start and end scale on each
 * axis, duration and start offset. The editor builds the edit boxes with getPropertyPanelItems.
 * Each box calls onChange when edited. saveProperties must come after getPropertyPanelItems,
 * because it reads the boxes' properties and files them under fixed keys. perform later reads
 * those keys, parses them with AppController.instance.parseNumber and starts a ScaleAnimation on
 * the Source item.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.animation.ScaleAnimation;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

import java.util.Vector;

public class AnimationScaleAction extends Action implements ChangeListener {
	public  static String[] operators = { "true", "false" };
	/**
	 * Keys linking saveProperties to perform; a value stored under any other name is not found at
	 * run time.
	 */
	private static String SOURCE         = "Source";	
	private static String DURATION       = "Duration";
	private static String STARTOFFSET    = "StartOffset";	
	private static String FROMXSCALE     = "FromXScale";
	private static String FROMYSCALE     = "FromYScale";
	private static String TOXSCALE       = "ToXScale";
	private static String TOYSCALE       = "ToYScale";
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;
	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromXScale;
	private SpecialEditboxPanel editboxFromYScale;
	private SpecialEditboxPanel editboxToXScale;
	private SpecialEditboxPanel editboxToYScale;
	
	private long startTime;
	
	public static final int RUN_TIME = 2 * 1000;
	/**
	 * Passes the scale action type to the base class and marks the action as a component action;
	 * isReturnable is false, and perform returns null.
	 */
	public AnimationScaleAction(int typeId) {
		super(typeId, ANIMATION_SCALE);
		this.category = CATEGORY_COMPONENT;
		isReturnable = false;
	}
	
	@Override
	public String perform(){
        // Every exception is swallowed, so an unparsable or absent value means the animation is
        // silently not started.
        try {
            ActionProperty propSource = getActionProperty(AnimationScaleAction.SOURCE);
            // Skips everything unless the Source property exists and resolves to an item.
            if (propSource != null) {
                ItemBase source = propSource.getItem();
                if (source != null) {
                	ActionProperty fromXScaleProp = getActionProperty(AnimationScaleAction.FROMXSCALE);
                	ActionProperty fromYScaleProp = getActionProperty(AnimationScaleAction.FROMYSCALE);
                	ActionProperty toXScaleProp  = getActionProperty(AnimationScaleAction.TOXSCALE);
                	ActionProperty toYScaleProp = getActionProperty(AnimationScaleAction.TOYSCALE);
                	ActionProperty durationProp = getActionProperty(AnimationScaleAction.DURATION);
                	ActionProperty offsetProp = getActionProperty(AnimationScaleAction.STARTOFFSET);
                	
                    // Each of the six properties must exist; getValue on a missing one throws and
                    // lands in the empty catch.
                    String fromXScale = fromXScaleProp.getValue();
                    String fromYScale = fromYScaleProp.getValue();
                    String toXScale = toXScaleProp.getValue();
                    String toYScale = toYScaleProp.getValue();
                    String duration = durationProp.getValue();
                    String offset = offsetProp.getValue();
                    
                    // Arguments go as from X, to X, from Y, to Y, then two fixed 0.0F values no
                    // property controls. Example: From X 1, To X 2, From Y 1, To Y 1 yields
                    // ScaleAnimation(1, 2, 1, 1, 0, 0) when parseNumber returns the plain numbers.
                    ScaleAnimation animation = new ScaleAnimation(AppController.instance.parseNumber(fromXScale), AppController.instance.parseNumber(toXScale), AppController.instance.parseNumber(fromYScale), AppController.instance.parseNumber(toYScale), 0.0F, 0.0F);
                    animation.setFillAfter(true);
                    // A fresh listener holding this action is attached on every run.
                    animation.setAnimationListener(new AnimationScaleListener(this));
                    // Duration and offset are in milliseconds. The long cast drops any fractional
                    // part, so a parsed 750.5 would become 750.
                    animation.setDuration((long) AppController.instance.parseNumber(duration));
                    animation.setStartOffset((long) AppController.instance.parseNumber(offset));
                    source.startAnimation(animation);                		
                }
            }
        } catch (Exception e) {           
        }
        // The result is null in every case.
        return null;
    }

	/**
	 * Builds rows in display order: Source, Start Offset, Duration, From X, To X, From Y, To Y.
	 * The scale headers say Delta while the keys say Scale. Each call replaces the edit box fields
	 * used by saveProperties and onChange.
	 */
	@Override
	public Vector getPropertyPanelItems() {
		Vector items = new Vector();	
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source alone gets the restricted flags; setPageObjectPropertyAvailableList applies the
		// same rule when a value panel is edited.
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
		
		editboxFromXScale = new SpecialEditboxPanel("", true);
		editboxFromXScale.setHeader("From X Delta");
		editboxFromXScale.setAvailableList(true, true, true, true);
		// Scale boxes start with the text 0%w, not 0. That text reaches parseNumber unchanged when
		// perform runs.
		editboxFromXScale.setText("0%w");
		editboxFromXScale.setActionProperty(getActionProperty(FROMXSCALE));
		editboxFromXScale.setValueChangeListener(this);
		items.add(editboxFromXScale);
		
		editboxToXScale = new SpecialEditboxPanel("", true);
		editboxToXScale.setHeader("To X Delta");
		editboxToXScale.setAvailableList(true, true, true, true);
		editboxToXScale.setText("0%w");
		editboxToXScale.setActionProperty(getActionProperty(TOXSCALE));
		editboxToXScale.setValueChangeListener(this);
		items.add(editboxToXScale);
		
		editboxFromYScale = new SpecialEditboxPanel("", true);
		editboxFromYScale.setHeader("From Y Delta");
		editboxFromYScale.setAvailableList(true, true, true, true);
		editboxFromYScale.setText("0%w");
		editboxFromYScale.setActionProperty(getActionProperty(FROMYSCALE));
		editboxFromYScale.setValueChangeListener(this);
		items.add(editboxFromYScale);
		
		editboxToYScale = new SpecialEditboxPanel("", true);
		editboxToYScale.setHeader("To Y Delta");
		editboxToYScale.setAvailableList(true, true, true, true);
		editboxToYScale.setText("0%w");
		editboxToYScale.setActionProperty(getActionProperty(TOYSCALE));
		editboxToYScale.setValueChangeListener(this);
		items.add(editboxToYScale);
		
		return items;
	}

	/**
	 * Applies the restricted flag set to the Source key and the full set to any other name. A null
	 * panel is ignored; a null name with a panel throws.
	 */
	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valuePanel, String name) {
		if (valuePanel != null) {
			if (name.compareTo(AnimationScaleAction.SOURCE) == 0) {
				valuePanel.setAvailableList(false, true, true, false);
			} else {
				valuePanel.setAvailableList(true, true, true, true);
			}
		}
	}

	/**
	 * Clears stored properties and re-adds one per edit box, named by key first so perform can
	 * find it. Here the rename and add order matches the panel order.
	 */
	@Override
	public void saveProperties() {
		deleteAllProperties();
		
		editboxSource.itemProperty.name = SOURCE;		
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxDuration.itemProperty.name = DURATION;
		editboxFromXScale.itemProperty.name = FROMXSCALE;
		editboxToXScale.itemProperty.name = TOXSCALE;
		editboxFromYScale.itemProperty.name = FROMYSCALE;
		editboxToYScale.itemProperty.name = TOYSCALE;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(editboxStartOffset.itemProperty);
		addActionProperty(editboxDuration.itemProperty);		
		addActionProperty(editboxFromXScale.itemProperty);
		addActionProperty(editboxToXScale.itemProperty);
		addActionProperty(editboxFromYScale.itemProperty);
		addActionProperty(editboxToYScale.itemProperty);
	}

	/**
	 * Returns the type text unless it is empty, in which case the base class decides.
	 */
	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		}
		return super.toString();
	}

	/**
	 * Finds which edit box reported the change and reloads that box's list from its stored
	 * property. Null or unrecognised values are ignored.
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
			} else if (value.equals(editboxFromXScale)) {
				editboxFromXScale.setListWithItemProperty(getActionProperty(FROMXSCALE));
			} else if (value.equals(editboxFromYScale)) {
				editboxFromYScale.setListWithItemProperty(getActionProperty(FROMYSCALE));
			} else if (value.equals(editboxToXScale)) {
				editboxToXScale.setListWithItemProperty(getActionProperty(TOXSCALE));
			} else if (value.equals(editboxToYScale)) {
				editboxToYScale.setListWithItemProperty(getActionProperty(TOYSCALE));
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
	 * Registers animation start and end in this action's event list.
	 */
	@Override
	public void initEvents(){
		Event event = new Event(Event.ON_ANIMATION_START);
		events.add(event);
		
		event = new Event(Event.ON_ANIMATION_END);
		events.add(event);
	}
}
