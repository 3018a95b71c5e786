/*
 * Renders each popup row by refilling one shared ListCellPanel with the row's text and its
 * selection and focus flags, then sizing it to the combo box's current width; a null value shows
 * as empty text.
 */
package def.CustomItems;

import j2me.managers.ScaleManager;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One ListCellPanel is reused for every row of the popup list, each row scale(35) high.
 */
class CustomComboboxCellRenderer implements ListCellRenderer {
    final CustomCombobox comboBox;
    private final CustomCombobox.ListCellPanel cell;

    CustomComboboxCellRenderer(CustomCombobox comboBox) {
        this.comboBox = comboBox;
        cell = new CustomCombobox.ListCellPanel(comboBox);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The panel is reused, so every row must set each of these fields again, or the previous
        // row's state stays.
        cell.setText(value == null ? "" : value.toString());
        cell.isSelected = isSelected;
        cell.cellHasFocus = cellHasFocus;
        cell.setPreferredSize(new Dimension(comboBox.getWidth(), ScaleManager.getInstance().scale(35)));
        return cell;
    }
}
