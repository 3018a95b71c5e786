/*
 * Defines a returnable string action that cuts a substring out of a String property using
 * firstIndex and endIndex properties. perform parses both indexes and takes the text from the
 * String property or, when it is set, from sourceValue. It then applies String.substring and
 * returns null on any failure. getPropertyPanelItems builds the three editors with headers from
 * Theme, and saveProperties stores them back under the fixed property names, so the panels have to
 * exist before saving.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.managers.Theme;

import java.util.Vector;

public class SubStringAction extends Action {

    private static String STRING = "String";
    private static String FIRSTINDEX = "firstIndex";
    private static String ENDINDEX = "endIndex";

    private SpecialEditboxPanel editboxMainString = null;
    private SpecialEditboxPanel editboxFirstIndex = null;
    private SpecialEditboxPanel editboxendIndex = null;

    public SubStringAction(int id)
    {
        super(id, SUBSTRING);
        category = CATEGORY_STRING;
        isReturnable = true;
    }

    @Override
    public String perform()
    {
        String result = null;

        try
        {
            ActionProperty mainString_ap = getActionProperty(STRING);
            ActionProperty firstIndex_ap = getActionProperty(FIRSTINDEX);
            ActionProperty endIndex_ap = getActionProperty(ENDINDEX);

            String mainString = "";
            // Both index properties are parsed before anything else. A missing property or
            // non-integer text throws, and the catch returns null.
            int firstIndex = Integer.parseInt(firstIndex_ap.getValue());
            int endIndex = Integer.parseInt(endIndex_ap.getValue());

            // When there is no String property and no sourceValue, the text stays empty, so only
            // indexes 0 and 0 succeed, giving "".
            if(mainString_ap != null)
                mainString = mainString_ap.getValue();

            if(sourceValue != null)
                mainString = sourceValue;

            // endIndex is exclusive: "Hello" with 1 and 3 gives "el". A negative index, an end
            // before the start, or an end past the length throws and yields null.
            result = mainString.substring(firstIndex, endIndex);
        }catch(Exception e){
            result = null;
        }
        return result;
    }

    @Override
    public Vector getPropertyPanelItems()
    {
        Vector v = new Vector();

        editboxMainString = new SpecialEditboxPanel("", true);
        editboxMainString.setHeader(Theme.mainStringHeader);
        editboxMainString.setAvailableList( true, true, true,true);
        editboxMainString.setActionProperty(getActionProperty(STRING));
        v.add(editboxMainString);

        editboxFirstIndex = new SpecialEditboxPanel("", true);
        editboxFirstIndex.setHeader(Theme.firstIndexHeader);
        editboxFirstIndex.setAvailableList( true, true, true,true);
        editboxFirstIndex.setActionProperty(getActionProperty(FIRSTINDEX));
        v.add(editboxFirstIndex);

        editboxendIndex = new SpecialEditboxPanel("", true);
        editboxendIndex.setHeader(Theme.endIndexHeader);
        editboxendIndex.setAvailableList( true, true, true,true);
        editboxendIndex.setActionProperty(getActionProperty(ENDINDEX));
        v.add(editboxendIndex);

        return v;
    }

    @Override
    public void setPageObjectPropertyAvailableList( ValueEditPanel pcontrol, String name )
    {
        if( pcontrol == null )
            return;

        if( name.compareTo(STRING) == 0 ){
            pcontrol.setAvailableList( true, true, true,true);
        }else if( name.compareTo(FIRSTINDEX) == 0  ){
            pcontrol.setAvailableList( true, true, true, true);
        }else if( name.compareTo(ENDINDEX) == 0  ){
            pcontrol.setAvailableList( true, true, true, true);
        }
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();

        // All three names are set before any property is added; the add order is String,
        // firstIndex, endIndex.
        editboxMainString.itemProperty.name = STRING;
        editboxFirstIndex.itemProperty.name = FIRSTINDEX;
        editboxendIndex.itemProperty.name = ENDINDEX;

        addActionProperty(((SpecialEditboxPanel)editboxMainString).itemProperty);
        addActionProperty(((SpecialEditboxPanel)editboxFirstIndex).itemProperty);
        addActionProperty(((SpecialEditboxPanel)editboxendIndex).itemProperty);
    }

    @Override
    public String toString()
    {
        // The label comes from Theme.subStringTitle when that title is non-empty.
        if( Theme.subStringTitle.compareTo("") != 0 )
            return Theme.subStringTitle;
        else
            return super.toString();
    }
}
