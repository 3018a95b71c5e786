package def.CustomItems;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * UI of CustomCombobox: a popup centred on the box and widened to its longest item, and an arrow
 * button without width, because CustomCombobox.paint draws the arrow itself.
 */
class CustomComboUI extends BasicComboBoxUI {

    /**
     * Hides the inherited JComboBox field so the popup can call getComboWidth.
     */
    final CustomCombobox comboBox;

    CustomComboUI(CustomCombobox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    protected ComboPopup createPopup() {
        return new CustomCombobox$CustomComboUI$1(this, comboBox);
    }

    @Override
    protected JButton createArrowButton() {
        return new CustomCombobox$CustomComboUI$2(this);
    }
}
