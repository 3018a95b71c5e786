/*
 * Defines a returnable string action that yields the length of its Source value as decimal text.
 * perform prefers a non-null sourceValue over the saved property and maps every missing value or
 * exception to "0". getPropertyPanelItems builds the single Source editor, which has to exist
 * before saveProperties stores it back.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.managers.Theme;

import java.util.Vector;

public class StringLengthAction extends Action {

    private static String SOURCE = "Source";

    private SpecialEditboxPanel editboxPanel = null;

    public StringLengthAction(int id)
    {
        super(id, STRINGLENGTH);
        category = CATEGORY_STRING;
        isReturnable = true;
    }

    @Override
    public String perform()
    {
        String result = null;

        try
        {
            ActionProperty ap = getActionProperty(SOURCE);
            // A missing property and a null value both give "0", the same answer as an empty
            // string.
            if(ap == null)
                return "0";

            String val = ap.getValue();
            if(sourceValue != null)
                val = sourceValue;

            if(val == null)
                return "0";

            // String.length counts UTF-16 chars, so "abc" gives "3".
            int r = val.length();
            result = "" + r;
        }catch(Exception e){
            result = "0";
        }
        return result;
    }

    @Override
    public Vector getPropertyPanelItems()
    {
        Vector v = new Vector();

        editboxPanel = new SpecialEditboxPanel("", true);
        editboxPanel.setHeader(SOURCE);
        editboxPanel.setAvailableList( true,true,true,true);
        editboxPanel.setActionProperty(getActionProperty(SOURCE));
        v.add(editboxPanel);

        return v;
    }

    @Override
    public void setPageObjectPropertyAvailableList( ValueEditPanel pcontrol, String name )
    {
        if( pcontrol == null )
            return;

        if( name.compareTo(SOURCE) == 0 ){
            pcontrol.setAvailableList( true,true,true,true);
        }
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(((SpecialEditboxPanel)editboxPanel).itemProperty);
    }

    @Override
    public String toString()
    {
        // The label comes from Theme.stringLengthTitle when that title is non-empty, not from the
        // type field.
        if( Theme.stringLengthTitle.compareTo("") != 0 )
            return Theme.stringLengthTitle;
        else
            return super.toString();
    }
}
