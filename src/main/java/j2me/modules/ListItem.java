/*
 * A list entry with an Id, display Text and a Value, optionally bound to a TableRow. Value also
 * holds a check state as "1" or "0". getDataJson exports the non-null fields as a Gson object.
 */
package j2me.modules;

import com.google.gson.JsonObject;

import j2me.datasource.TableRow;

public class ListItem {
    
    public String Id;
    public String Text;
    public String Value;
    
    public TableRow tableRow;
    
    public ListItem(String text)
    {
        this.Text =  text;
    }
    
    public ListItem(String text, String value)
    {
        this.Text =  text;
        this.Value =  value;
    }
    
    public void setTableRow(TableRow Row)
    {
        this.tableRow = Row;
    }
    
    /**
     * The boolean form stores "1" for true and "0" for false, the same forms that getCheck
     * returns.
     */
    public void setCheck(boolean value)
    {
        if(value)
            this.Value = "1";
        else
            this.Value = "0";
    }
    
    
    /**
     * A null value is ignored and the current Value is kept. Any other string is stored as given
     * and normalized only when read.
     */
    public void setCheck(String value)
    {
        if(value != null)
            this.Value = value;
    }
    
    /**
     * Normalizes Value for reading. "1" or any casing of "true" gives "1". Null or anything else,
     * for example "yes" or "0", gives "0".
     */
    public String getCheck()
    {
        if(this.Value != null)
        {
            if(this.Value.compareTo("1") == 0 || this.Value.toLowerCase().compareTo("true") == 0)
                return "1";
            else
                return "0";
        }
        else
            return "0";
    }
    /**
     * Null fields are left out of the object rather than written as JSON null; tableRow is never
     * exported.
     */
    public JsonObject getDataJson() {
        JsonObject json = new JsonObject();
        if(Id != null )
            json.addProperty("Id", Id);
        if(Text != null )
            json.addProperty("Text", Text);
        if(Value != null )
            json.addProperty("Value", Value);
        return json;
    }
    
}
