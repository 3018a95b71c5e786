/*
 * Shows a labelled combo box, with the label either to the left or above the box. An optional
 * keyValues table separates what is shown from what is stored: getSelectedItem maps the displayed
 * key to its value, and setSelectedItem looks up the key for a value. Without the table, items
 * pass through unchanged.
 */
package def.CustomItems;

import j2me.SortedComboBoxModel;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

public class StandartCombobox extends StandartBaseItem {
    public CustomLabel lblHeader;
    public CustomCombobox comboBox;
    
    public Hashtable        keyValues;
    
    /**
     * When true, setBounds puts the label above the combo box instead of beside it.
     */
    public boolean  isLeftSame = false;

    public StandartCombobox() {
        type = STANDART_COMBOBOX;
        setLayout(null);
        setOpaque(false);
        
        lblHeader = new CustomLabel("header :");
        lblHeader.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeader.setVerticalAlignment(SwingConstants.CENTER);
        lblHeader.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
        lblHeader.setForeground(Theme.foregroundColor);
        add(lblHeader);

        comboBox  = new CustomCombobox(CustomCombobox.TYPE_GENERIC);
        add(comboBox);
    }
    
    @Override
    public void setHeaderWidth(int value) {
        headerWidth = value;

        lblHeader.setBounds(0, 0, headerWidth, getHeight());
        comboBox.setBounds(headerWidth + 10, 0, getWidth()- headerWidth - 10, getHeight());
    }
        
    public void setKeyValues(Hashtable hash) {
        keyValues = hash;
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The panel's own bounds are scaled, but the children are laid out with the unscaled width
        // and height. Beside layout: width 300 and headerWidth 100 put the combo at x 110 with
        // width 190.
        super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y),
                ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));

        // Stacked layout: an 18-high label at y 0 and the combo from y 20, with height - 20.
        if (isLeftSame) {
            lblHeader.setBounds(15, 0, width - 25, 18);
            comboBox.setBounds(10, 20, width- 20, height - 20);
        } else {
            lblHeader.setBounds(0, 0, headerWidth, height);
            comboBox.setBounds(headerWidth + 10, 0, width - headerWidth - 10, height);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        comboBox.setEnabled(enabled);
        lblHeader.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setHeader(String str) {
        lblHeader.setText(str);
    }
    
    public void setModel(DefaultComboBoxModel model) {
        comboBox.setModel(model);
    }

    /**
     * needSort picks SortedComboBoxModel for the list; otherwise the array order is kept.
     */
    public void setList(String[] list, boolean needSort) {
        if (needSort)
            comboBox.setModel(new SortedComboBoxModel(list));
        else
            comboBox.setModel(new DefaultComboBoxModel(list));
    }
    
    public int getPositionBottom() {
        return getLocation().y + (getHeight());
    }
    
    public Object getSelectedItem() {
        if (keyValues != null && comboBox != null) {
            // With a table, a displayed item that has no entry yields null.
            return keyValues.get(comboBox.getSelectedItem());
        }
        return comboBox.getSelectedItem();
    }
    
    public void setSelectedItem(Object obj) {
        if (keyValues != null) {
            comboBox.setSelectedItem(getKeyValue(obj));
        } else {
            comboBox.setSelectedItem(obj);
        }
    }
    
    public void setSelectedIndex(int index) {
        // An index the combo rejects with an exception leaves the selection unchanged.
        try {
            comboBox.setSelectedIndex(index);
        } catch (Exception e) {
        }
    }
    
    public int getSelectedIIndex() {
        return comboBox.getSelectedIndex();
    }

    /**
     * Scans all keys linearly; with duplicate values, whichever matching key the Hashtable
     * enumerates first is returned, and null is returned when nothing matches or there is no
     * table.
     */
    public Object getKeyValue(Object valueObject) {
        if (keyValues != null) {
            for (Enumeration e = keyValues.keys(); e.hasMoreElements();) {
                Object  name = e.nextElement();
                if (keyValues.get(name).equals(valueObject)) {
                    return name;
                }
            }
            return null;
        } else
            return null;
    }
}
