/*
 * Represents one filter condition as the three elements of the Vector itself: column name,
 * operator and value. getStaticColoumNames supplies the matching three headers, so an item can be
 * shown as a table row. The id is kept in a field outside the Vector. The getters fill in
 * defaults: an empty operator reads as "=", and a String value is wrapped in an ActionProperty.
 * createXML and readXML convert to and from a FILTERITEM element, and getTreeBgColor marks the
 * condition red when it does not fit a given table.
 */
package j2me.datasource;

import j2me.ActionProperty;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataSourceFilterItem extends Vector {
    private int id;

    public DataSourceFilterItem(int id) {
        this.id = id;
    }

    public DataSourceFilterItem(int id, String columnName, String operator, ActionProperty itemProperty) {
        this.id = id;
        setProperties(columnName, operator, itemProperty);
    }

    public void setProperties(String columnName, String operator,
                              ActionProperty itemProperty) {
        // Clearing first keeps exactly three elements at positions 0 to 2, which the getters index
        // directly.
        removeAllElements();

        add(columnName);
        add(operator);
        add(itemProperty);
    }



    public static Vector getStaticColoumNames() {
        Vector coloumNames = new Vector();
        coloumNames.add("Columns");
        coloumNames.add("Operator");
        coloumNames.add("Value");
        return coloumNames;
    }

    public int getId() {
        return id;
    }

    public String getColumnName() {
        return (String) get(0);
    }

    public String getOperator() {
    	String operator = (String)get(1);
    	// A null or empty operator falls back to equality, so a stored "" is written to XML as
    	// Type="=".
    	if (operator == null || operator.compareTo("")==0) {
    		operator = "=";
    	}
        return operator;
    }

    public ActionProperty getItemProperty() {
    	Object o = get(2);
    	// a plain string is wrapped into an ActionProperty
    	if (o instanceof String) {
    		// The wrapper is built anew on each call, so changes made to it are not stored back
    		// into the item.
    		return new ActionProperty((String)o);
    	}else {
    		return (ActionProperty)o;
    	}
    }
    
    public void setItemProperty(ActionProperty itemProperty) {
    	// If the item holds fewer than three elements, remove throws, the exception is swallowed
    	// and the item stays unchanged.
    	try {
    		remove(2);
    		add(2,itemProperty);
    	}catch (Exception e) {
    	}
    }

    @Override
    public String toString() {
        return getColumnName();
    }

    public String toStringDetail() {
        return getColumnName() + " "
                + getOperator() + " "
                + getItemProperty().toString();
    }

    public void createXML(final Document doc, final Element parentNode) {
    	Element filterItemElement = doc.createElement("FILTERITEM");
        Attr nameAttr = doc.createAttribute("Name");
        nameAttr.setValue(getColumnName());
        filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
        nameAttr = doc.createAttribute("Type");
        nameAttr.setValue(getOperator());
        filterItemElement.setAttribute(nameAttr.getName(), nameAttr.getValue());
        ActionProperty p = getItemProperty();
        // getItemProperty returns null only when position 2 holds null; in that case the element
        // gets no DATA child.
        if (p!= null) {
	        Element data = doc.createElement("DATA");
	        filterItemElement.appendChild(data);
	        p.createXML(doc, data);
        }
        parentNode.appendChild(filterItemElement);
    }

    /**
     * Both the Name and the Type attribute must be present: a missing one makes getNamedItem
     * return null, and the chained call then throws. The item is updated only when a DATA child
     * exists; if there are several, the last one wins.
     */
    public void readXML(final Node node) {
        String columnName = node.getAttributes().getNamedItem("Name")
                .getNodeValue();
        String operator = node.getAttributes().getNamedItem("Type")
                .getNodeValue();
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
        	Node childNode = nl.item(i);
            String nodeName = childNode.getNodeName();
            if (nodeName.compareTo("DATA") == 0) {
            	ActionProperty ap = new ActionProperty();
            	ap.readXML(childNode);
                setProperties(columnName, operator, ap);
            }
        }
    }

    public Color getTreeBgColor(DataSourceTable DST) {

        if (DST == null)
            return Color.RED;

        Vector tableColumns = DST.getColumnNames();

        // The column may be listed either bare or prefixed with the table name and NAME_SEPARATOR.
        // For example, column Age on table People matches "Age" or "People" + separator + "Age".
        if (!(tableColumns.contains(getColumnName()) || tableColumns
                .contains(DST.getTableName() + DataSourceTable.NAME_SEPARATOR
                        + getColumnName()))) {
            return Color.RED;
        }

        // A value whose text is "err" counts as invalid, just as a missing value does.
        if (getItemProperty() == null
                || getItemProperty().toString().compareTo("err") == 0)
            return Color.RED;

        return Color.WHITE;

    }

}
