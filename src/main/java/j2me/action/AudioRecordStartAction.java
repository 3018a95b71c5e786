/*
 * Starts recording on an audio item chosen in the editor. saveProperties stores the Source panel's
 * property under its key. perform resolves the item, checks that it is audio and calls startRecord
 * with this action, which carries the start and error events registered in initEvents.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.AudioObject;
import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.util.Vector;

public class AudioRecordStartAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public AudioRecordStartAction(int index) {
		super(index, Action.AUDIO_RECORD_START);

		category = Action.CATEGORY_MEDIA;

		// Marks the action as having events; they are the ON_START and ON_ERROR entries added in
		// initEvents.
		hasEvent = true;

	}

	@Override
	public String perform() {

		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			if (pSource != null) {
				ItemBase source = pSource.getItem();
				if (source != null) {
					// The audio object receives this action, the owner of its events. Non-audio
					// items are skipped and exceptions are swallowed, so null is returned in every
					// case.
					if (source.objectType.compareTo(ItemBase.AUDIO) == 0) {
						((AudioObject) source).startRecord(this);
					}
				}
			}

		} catch (Exception e) {
		}

		return null;

	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector vector = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		vector.add(editboxPanel);

		return vector;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel propertyValueEditbox, String propertyName) {
		if (propertyValueEditbox != null) {
			if (propertyName.compareTo(SOURCE) == 0) {
				propertyValueEditbox.setAvailableList(false, true, true, false);
				// Only audio items can be picked, which matches the check in perform.
				propertyValueEditbox.setItemFilter(ItemBase.AUDIO);
			}
		}
	}

	@Override
	public void saveProperties() {
		// Clearing first keeps a single Source property across repeated saves; the panel must
		// already have been built by getPropertyPanelItems.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

	@Override
	public void initEvents() {
		Event event;

		event = new Event(Event.ON_START);
		events.add(event);

		event = new Event(Event.ON_ERROR);
		events.add(event);

	}

	@Override
	public String toString() {
		String string = Theme.audioRecordStartTitle;
		if (string.compareTo("") != 0)
			return string;
		else
			return super.toString();

	}

}
