/*
 * Forwards every item state change of a CustomCheckBox, whether selection or deselection, to the
 * box's own pokeListener method.
 */
package def.CustomItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CustomCheckBoxItemListener implements ItemListener {
    final CustomCheckBox checkBox;

    CustomCheckBoxItemListener(CustomCheckBox customcheckbox) {
        super();
        checkBox = customcheckbox;
    }

    public void itemStateChanged(ItemEvent itemevent) {
        checkBox.pokeListener();
    }
}
