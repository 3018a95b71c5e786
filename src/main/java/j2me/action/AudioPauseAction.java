/*
 * Pauses an audio item chosen in the editor. saveProperties stores the Source panel's property
 * under its key, and perform later looks that key up, checks that the item is audio and calls
 * pause on it.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.AudioObject;
import j2me.items.ItemBase;
import j2me.managers.Theme;

import java.util.Vector;

public class AudioPauseAction extends Action {

	private static String SOURCE = "Source";

	private SpecialEditboxPanel editboxPanel;

	public AudioPauseAction(int index) {
		super(index, Action.PAUSE_AUDIO);

		category = Action.CATEGORY_MEDIA;

	}

	@Override
	public String perform() {

		try {
			ActionProperty pSource = getActionProperty(SOURCE);
			if (pSource != null) {
				ItemBase source = pSource.getItem();
				if (source != null) {
					// The type check guards the cast. A non-audio item is ignored, and any
					// exception is swallowed, so perform returns null in every case.
					if (source.objectType.compareTo(ItemBase.AUDIO) == 0) {
						((AudioObject) source).pause();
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
	public String toString() {
		String string = Theme.pauseAudioTitle;
		if (string.compareTo("") != 0)
			return string;
		else
			return super.toString();

	}

}
