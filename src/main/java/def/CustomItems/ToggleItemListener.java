package def.CustomItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleItemListener implements ItemListener {
    final CustomToggle toggle;

    ToggleItemListener(CustomToggle customtoggle) {
        super();
        toggle = customtoggle;
    }

    /**
     * Called for both states, so either flip notifies the toggle's listener.
     */
    public void itemStateChanged(ItemEvent itemevent) {
        toggle.pokeListener();
    }
}
