package def.CustomItems;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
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
        return new CentredPopup(this, comboBox);
    }

    @Override
    protected JButton createArrowButton() {
        return new NoWidthArrowButton(this);
    }

    /**
     * Popup list for CustomComboUI.
     */
    static class CentredPopup extends BasicComboPopup {

        final CustomComboUI comboUI;

        CentredPopup(CustomComboUI comboUI, JComboBox box) {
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

    /**
     * Other JButton behaviour, including getSize, is unchanged.
     */
    static class NoWidthArrowButton extends JButton {

        final CustomComboUI comboUI;

        NoWidthArrowButton(CustomComboUI comboUI) {
            this.comboUI = comboUI;
        }

        // Reports no width so the arrow button takes no space
        @Override
        public int getWidth() {
            return 0;
        }
    }
}
