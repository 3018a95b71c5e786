package def.CustomItems;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup list for CustomComboUI.
 */
class CustomCombobox$CustomComboUI$1 extends BasicComboPopup {

    final CustomComboUI comboUI;

    CustomCombobox$CustomComboUI$1(CustomComboUI comboUI, JComboBox box) {
        super(box);
        this.comboUI = comboUI;
    }

    // Centers the popup on the combo box and widens it to fit the longest item
    @Override
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        // E.g. pw 100 and combo width 160 start the popup 30 px left of px.
        int dx = px + (pw - comboUI.comboBox.getComboWidth()) / 2;
        int dw = comboUI.comboBox.getComboWidth();
        int dh = ph + 2;

        return super.computePopupBounds(dx, py, dw, dh);
    }

    @Override
    protected JScrollPane createScroller() {
        // No horizontal bar. Long items are cut by the cell clip.
        CustomScrollPane scroller = new CustomScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        list.setBackground(new Color(0x161719));

        return scroller;
    }
}
