/*
 * Base panel for a labelled editor row, carrying a numeric type code, an owning ItemBase and a
 * header width (100 by default) that subclasses use to lay out their label and field.
 */
package def.CustomItems;

import j2me.items.ItemBase;

import javax.swing.JPanel;

public class StandartBaseItem extends JPanel {
    
    /**
     * Codes stored in type; StandartCombobox and StandartEditbox set theirs in their constructors.
     */
    public static int STANDART_EDITBOX   = 1;
    public static int STANDART_CHECKBOX  = 2;
    public static int STANDART_COMBOBOX  = 3;
    public static int STANDART_LISTEDIT  = 4;
    public static int PERCENTPIXEL_EDITBOX  = 5;
    
    public int type;
    protected int         headerWidth = 100;
    
    public ItemBase   owner;

    public void setOwner(ItemBase owner) {
        this.owner = owner;
    }
    
    public void setHeaderWidth(int value) {
        headerWidth = value;
    }
    
    public int getHeaderWidth() {
        return headerWidth;
    }
}
