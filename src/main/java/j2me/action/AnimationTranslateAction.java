/*
 * Configures and runs a scale animation on a chosen page item. In the editor,
 * getPropertyPanelItems builds seven edit panels, each bound to a stored property. onChange
 * reloads a changed panel, and saveProperties copies the panels back into the action's property
 * list under the key constants. At run time perform reads those same keys and parses each value
 * with AppController.instance.parseNumber. It then builds a ScaleAnimation2 and starts it on the
 * source item, with a listener built from this action, which owns the start and end events
 * registered in initEvents.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.animation.ScaleAnimation2;
import j2me.listeners.ChangeListener;
import j2me.items.ItemBase;

import java.util.Vector;

public class AnimationTranslateAction extends Action implements
		ChangeListener {
	public static String[] operators = { "true", "false" };

	/**
	 * Property keys shared by perform, getPropertyPanelItems, saveProperties and onChange; a key
	 * changed in one place but not the others makes getActionProperty return null for it.
	 */
	private static String SOURCE = "Source";
	private static String DURATION = "Duration";
	private static String STARTOFFSET = "StartOffset";
	private static String FROMXSCALE = "FromXScale";
	private static String FROMYSCALE = "FromYScale";
	private static String TOXSCALE = "ToXScale";
	private static String TOYSCALE = "ToYScale";

	/**
	 * Panels created by getPropertyPanelItems and read later by saveProperties and onChange; they
	 * stay null until the panel list has been built.
	 */
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;
	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromXScale;
	private SpecialEditboxPanel editboxFromYScale;
	private SpecialEditboxPanel editboxToXScale;
	private SpecialEditboxPanel editboxToYScale;

	private long startTime;
	public static final int RUN_TIME = 2000;

	public AnimationTranslateAction(int index) {
		super(index, Action.ANIMATION_TRANSLATE);
		category = Action.CATEGORY_COMPONENT;

		// Matches perform, which returns null on every path.
		isReturnable = false;
	}

	@Override
	public String perform() {
		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			// Without a source property or a resolved item, nothing is started and no error is
			// raised.
			if (pSource != null) {
				ItemBase source = pSource.getItem();
				if (source != null) {
					ActionProperty pFromXScale = getActionProperty(FROMXSCALE);
					ActionProperty pFromYScale = getActionProperty(FROMYSCALE);

					ActionProperty pToXScale = getActionProperty(TOXSCALE);
					ActionProperty pToYScale = getActionProperty(TOYSCALE);

					ActionProperty pDuration = getActionProperty(DURATION);
					ActionProperty pStartOffset = getActionProperty(STARTOFFSET);

					// The six value properties are dereferenced without null checks. If any was
					// never saved, getValue throws NullPointerException, the empty catch swallows
					// it and no animation starts.
					String fromXScale = pFromXScale.getValue();
					String fromYScale = pFromYScale.getValue();

					String toXScale = pToXScale.getValue();
					String toYScale = pToYScale.getValue();

					String duration = pDuration.getValue();
					String startOffset = pStartOffset.getValue();

					// Argument order is from-X, to-X, from-Y, to-Y, unlike the order the
					// properties are read above; swapping them would mix the axes.
					ScaleAnimation2 animation = new ScaleAnimation2(
							AppController.instance.parseNumber(fromXScale), AppController.instance.parseNumber(toXScale),
							AppController.instance.parseNumber(fromYScale), AppController.instance.parseNumber(toYScale));

					animation.setFillAfter(true);
					// The listener is built with this action, which owns the ON_ANIMATION_START
					// and ON_ANIMATION_END events added in initEvents.
					AnimationTranslateListener l = new AnimationTranslateListener(
							this);
					animation.setAnimationListener(l);

					// Duration and offset go through the same parseNumber as the scale values and
					// are cast to long for the millisecond setters, as the panel headers label
					// them.
					animation.setDuration((long) AppController.instance.parseNumber(duration));
					animation.setStartOffset((long) AppController.instance.parseNumber(startOffset));

					// startAnimation comes last, so the item receives the animation with its
					// listener, fill-after flag, duration and offset already set.
					source.startAnimation(animation);
				}
			}

		} catch (Exception e) {
		}

		// Null is returned whether the animation started or any step threw.
		return null;

	}

	@Override
	public Vector getPropertyPanelItems() {
		// Panels are added in display order: source, start offset, duration, then from and to X,
		// then from and to Y.
		Vector vector = new Vector();

		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// The source panel gets a different flag set than the numeric panels, the same split that
		// setPageObjectPropertyAvailableList applies.
		editboxSource.setAvailableList(false, true, true, false);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);

		vector.add(editboxSource);

		editboxStartOffset = new SpecialEditboxPanel("", true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true, true);
		editboxStartOffset.setText("0");
		editboxStartOffset.setActionProperty(getActionProperty(STARTOFFSET));
		editboxStartOffset.setValueChangeListener(this);

		vector.add(editboxStartOffset);

		editboxDuration = new SpecialEditboxPanel("", true);
		editboxDuration.setHeader("Duration (ms)");
		editboxDuration.setAvailableList(true, true, true, true);
		editboxDuration.setText("0");
		editboxDuration.setActionProperty(getActionProperty(DURATION));
		editboxDuration.setValueChangeListener(this);

		vector.add(editboxDuration);

		editboxFromXScale = new SpecialEditboxPanel("", true);
		editboxFromXScale.setHeader("From X Delta");
		editboxFromXScale.setAvailableList(true, true, true, true);
		// Scale panels start with the text "0%w", and perform passes that text to parseNumber
		// unchanged.
		editboxFromXScale.setText("0%w");
		editboxFromXScale.setActionProperty(getActionProperty(FROMXSCALE));
		editboxFromXScale.setValueChangeListener(this);

		vector.add(editboxFromXScale);

		editboxToXScale = new SpecialEditboxPanel("", true);
		editboxToXScale.setHeader("To X Delta");
		editboxToXScale.setAvailableList(true, true, true, true);
		editboxToXScale.setText("0%w");
		editboxToXScale.setActionProperty(getActionProperty(TOXSCALE));
		editboxToXScale.setValueChangeListener(this);

		vector.add(editboxToXScale);

		editboxFromYScale = new SpecialEditboxPanel("", true);
		editboxFromYScale.setHeader("From Y Delta");
		editboxFromYScale.setAvailableList(true, true, true, true);
		editboxFromYScale.setText("0%w");
		editboxFromYScale.setActionProperty(getActionProperty(FROMYSCALE));
		editboxFromYScale.setValueChangeListener(this);

		vector.add(editboxFromYScale);

		editboxToYScale = new SpecialEditboxPanel("", true);
		editboxToYScale.setHeader("To Y Delta");
		editboxToYScale.setAvailableList(true, true, true, true);
		editboxToYScale.setText("0%w");
		editboxToYScale.setActionProperty(getActionProperty(TOYSCALE));
		editboxToYScale.setValueChangeListener(this);

		vector.add(editboxToYScale);

		return vector;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel propertyValueEditbox, String propertyName) {
		if (propertyValueEditbox != null) {
			if (propertyName.compareTo(SOURCE) == 0)
				propertyValueEditbox.setAvailableList(false, true, true, false);
			else
				propertyValueEditbox.setAvailableList(true, true, true, true);
		}
	}

	@Override
	public void saveProperties() {
		// Existing properties are cleared first so repeated saves leave no duplicates. This needs
		// getPropertyPanelItems to have run first, or the panel fields are null and the renaming
		// below throws NullPointerException.
		deleteAllProperties();

		// Each panel's property is renamed to its key constant so that perform and onChange can
		// find it through getActionProperty.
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

	@Override
	public String toString() {
		// The action's type string serves as its label; only an empty one falls back to the
		// superclass text.
		String string = this.type;
		if (string.compareTo("") != 0)
			return string;
		else
			return super.toString();

	}

	@Override
	public void onChange(Object object) {
		// The changed panel is matched by equals against each field, and only that panel is
		// reloaded from the property stored under its key.
		if (object != null) {
			if (object.equals(editboxSource)) {
				editboxSource.setListWithItemProperty(getActionProperty(SOURCE));
			} else if (object.equals(editboxDuration))
				editboxDuration
						.setListWithItemProperty(getActionProperty(DURATION));
			else if (object.equals(editboxStartOffset))
				editboxStartOffset
						.setListWithItemProperty(getActionProperty(STARTOFFSET));
			else if (object.equals(editboxFromXScale))
				editboxFromXScale
						.setListWithItemProperty(getActionProperty(FROMXSCALE));
			else if (object.equals(editboxFromYScale))
				editboxFromYScale
						.setListWithItemProperty(getActionProperty(FROMYSCALE));
			else if (object.equals(editboxToXScale))
				editboxToXScale
						.setListWithItemProperty(getActionProperty(TOXSCALE));
			else if (object.equals(editboxToYScale))
				editboxToYScale
						.setListWithItemProperty(getActionProperty(TOYSCALE));

		}

	}

	@Override
	public void onDoubleClicked(Object sender) {
	}

	@Override
	public void initEvents() {
		Event event;

		// Two events are registered: start first, then end.
		event = new Event(Event.ON_ANIMATION_START);
		events.add(event);

		event = new Event(Event.ON_ANIMATION_END);
		events.add(event);

	}

}
