package def.CustomItems;

import javax.swing.JButton;

/**
 * Other JButton behaviour, including getSize, is unchanged.
 */
class CustomCombobox$CustomComboUI$2 extends JButton {

    final CustomComboUI comboUI;

    CustomCombobox$CustomComboUI$2(CustomComboUI comboUI) {
        this.comboUI = comboUI;
    }

    // Reports no width so the arrow button takes no space
    @Override
    public int getWidth() {
        return 0;
    }
}
