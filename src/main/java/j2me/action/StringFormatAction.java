/*
 * Defines a string action that formats the Source value with a format pattern and a locale, each
 * held in its own property. perform treats the pattern as a date pattern when it contains a %t
 * conversion and as a number pattern otherwise. When parsing or formatting fails, it returns the
 * unformatted source. getPropertyPanelItems creates the three editors together, and saveProperties
 * saves them in Source, Format, Locale order, so the editors have to exist first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class StringFormatAction extends Action {

    private static String SOURCE = "Source";
    private static String LOCALE = "Locale";
    private static String FORMAT = "Format";

    private SpecialEditboxPanel editboxPanel = null;
    private SpecialEditboxPanel editboxLocale = null;
    private SpecialEditboxPanel editboxFormat = null;

    public StringFormatAction(int id)
    {
        super(id, STRING_FOTMAT);
        category = CATEGORY_STRING;
    }

    @Override
    public String perform()
    {
        String result = null;
        try
        {
            ActionProperty sourceAP = getActionProperty(SOURCE);
            ActionProperty localeAP = getActionProperty(LOCALE);
            ActionProperty formatAP = getActionProperty(FORMAT);

            // Without a Source property nothing is formatted; a missing Locale or Format only
            // falls back to the defaults below.
            if(sourceAP == null)
                return null;

            // The locale tag defaults to "tr" and the format to the empty string when their
            // properties are absent or hold null.
            String loc = "tr";
            if(localeAP != null && localeAP.getValue() != null)
            {
                loc = localeAP.getValue();
            }

            String frm = "";
            if(formatAP != null && formatAP.getValue() != null)
            {
                frm = formatAP.getValue();
            }

            String v = sourceAP.getValue();
            // A non-null sourceValue replaces the stored Source value.
            if(sourceValue != null)
                v = sourceValue;

            result = v;

            if(v != null)
            {
                try
                {
                    // Only the literal texts %t and %1$t are detected, so a pattern such as %2$t
                    // goes down the numeric branch.
                    if( frm.contains("%t") || frm.contains("%1$t") )
                    {
                        // In the date branch the source must read as year.month.day separated by
                        // dots. The parsed Calendar is the single format argument.
                        DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime( df.parse(v) );
                        result = String.format(new Locale(loc), frm, cal);
                    }else{
                        // Commas become dots so either decimal mark parses. For example, source
                        // "3,5" with format "%.2f" and locale "en" gives "3.50", while an
                        // unparsable source returns the comma-replaced text.
                        v = v.replace(",", ".");
                        result = v;
                        result = String.format(new Locale(loc), frm, Double.parseDouble(v));
                    }

                }catch(Exception e){

                }
            }
            // result still holds the source text if a parse or format call threw.
            return result;
        }catch(Exception e){

        }
        return null;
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

        editboxFormat = new SpecialEditboxPanel("", true);
        editboxFormat.setHeader(FORMAT);
        editboxFormat.setAvailableList( true,true,true,true);
        editboxFormat.setActionProperty(getActionProperty(FORMAT));
        v.add(editboxFormat);

        editboxLocale = new SpecialEditboxPanel("", true);
        editboxLocale.setHeader(LOCALE);
        editboxLocale.setAvailableList( true,true,true,true);
        editboxLocale.setActionProperty(getActionProperty(LOCALE));
        v.add(editboxLocale);

        return v;
    }

    @Override
    public void setPageObjectPropertyAvailableList( ValueEditPanel pcontrol, String name )
    {
        if( pcontrol == null )
            return;

        if( name.compareTo(SOURCE) == 0 ){
            // Every property name, known or not, gets the same all-true flags.
            pcontrol.setAvailableList( true, true, true, true);;
        }else if( name.compareTo(LOCALE) == 0 ){
            pcontrol.setAvailableList( true, true, true, true);;
        }else if( name.compareTo(FORMAT) == 0 ){
            pcontrol.setAvailableList( true, true, true, true);;
        }else{
            pcontrol.setAvailableList( true, true, true, true);;
        }
    }

    /**
     * Collects every stored property except Source, Locale and Format, skipping null entries. An
     * empty vector comes back when actionProperties is null.
     */
    public Vector getLoadDataProperties()
    {
        Vector v = new Vector();
        if(actionProperties != null)
        {
            for(int i=0; i<actionProperties.size(); i++)
            {
                ActionProperty ap = (ActionProperty)actionProperties.elementAt(i);
                if(ap != null)
                {
                    if(!(ap.name.compareTo(SOURCE) == 0 || ap.name.compareTo(LOCALE) == 0 || ap.name.compareTo(FORMAT) == 0)){
                        v.add(ap);
                    }
                }
            }
        }
        return v;
    }

    @Override
    public void saveProperties()
    {
        deleteAllProperties();

        editboxPanel.itemProperty.name = SOURCE;
        addActionProperty(((SpecialEditboxPanel)editboxPanel).itemProperty);

        editboxFormat.itemProperty.name = FORMAT;
        addActionProperty(((SpecialEditboxPanel)editboxFormat).itemProperty);

        editboxLocale.itemProperty.name = LOCALE;
        addActionProperty(((SpecialEditboxPanel)editboxLocale).itemProperty);
    }

    @Override
    public String toString()
    {
        if( type.compareTo("") != 0 )
            return type;
        else
            return super.toString();
    }
}
