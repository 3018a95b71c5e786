/*
 * Holds one data row of a DataSourceTable as a Vector of Cell objects, one per field of the owning
 * table, in the owner's field order. A row is built either from the owner's defaults or from a map
 * of column names to values. Cells are then read or overwritten by index or by column name, with
 * names resolved through the owner. checkFilter tests a filter condition against a cell, and the
 * row can be written as a ROW element or as a JSON object keyed by the owner's column names.
 */
package j2me.datasource;

import com.google.gson.JsonObject;

import j2me.AppController;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableRow extends Vector {
	private int id;
	public DataSourceTable owner;

	public boolean isFiltered = true;

	/**
	 * The primary key is compared with each field name through compareTo, so getPrimaryKey must
	 * not be null when the owner has fields. The key column's cell takes owner.getNextId(); every
	 * other cell takes the field's default.
	 */
	public TableRow(DataSourceTable owner) {
		this.owner = owner;
		Vector fields = owner.getFields();
		if (fields != null) {
			String primaryKey = owner.getPrimaryKey();
			for (Iterator i = fields.iterator(); i.hasNext();) {
				TableField field = (TableField) i.next();
				if (primaryKey.compareTo(field.getName()) == 0) {
					int nextId;
					nextId = owner.getNextId();
					TableRow.super.add(new Cell(nextId));
				} else {
					TableRow.super.add(new Cell(field.getDefaultValue()));
				}
			}
		}
	}

	/**
	 * Fields missing from the map get an empty cell, so the row still has one cell per field. Map
	 * keys that name no field are ignored, and no id is drawn for the key column.
	 */
	public TableRow(DataSourceTable owner,
			final Hashtable<String, String> parentColumns) {
		this.owner = owner;
		Vector fSourceTableFields = owner.getFields();
		if (fSourceTableFields != null) {
			for (Iterator i = fSourceTableFields.iterator(); i.hasNext();) {
				TableField field = (TableField) i.next();
				String recordColumnValue = parentColumns.get(field.getName());
				if (recordColumnValue != null) {
					TableRow.super.add(new Cell(recordColumnValue));
				} else {
					TableRow.super.add(new Cell(""));
				}
			}
		}
	}

	public TableRow copySelf(DataSourceTable owner) {
		// The new row is created for the new owner, which draws a key id, and then each position
		// is overwritten with this row's text. As a result the copied key value replaces the
		// freshly drawn id.
		TableRow tr = new TableRow(owner);
		Vector fields = owner.getFields();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				TableField field = (TableField) fields.elementAt(i);
				tr.addCell(i, getCellWithIndex(i));
				
			}
		}
		return tr;
	}

	/**
	 * An index within range reuses the existing Cell object and changes its value. An index equal
	 * to size() appends a new cell, and a negative index or one past size() makes Vector.add
	 * throw. For a three-cell row, index 1 overwrites a cell and index 3 appends one.
	 */
	public Cell addCell(int columnIndex, String value) {
		if (columnIndex >= 0 && columnIndex < size()) {
			Cell temp = (Cell) get(columnIndex);
			if (temp != null) {
				temp.setValue(value);
				return temp;
			}
		}

		Cell newCell = new Cell(value);
		super.add(columnIndex, newCell);
		return newCell;

	}

	public Cell addCell(String columnName, String value) {
		int columnIndex = owner.getColumnIndex(columnName);
		return addCell(columnIndex, value);
	}

	/**
	 * Returns null both for a null cell and for any exception, such as an index of -1.
	 */
	public String getCellWithIndex(int index) {
		try {
			Cell cell = (Cell) get(index);
			if (cell == null)
				return null;

			return cell.toString();
		} catch (Exception e) {
			return null;
		}

	}

	public String getCellWithColumName(String columName) {
		if (owner != null) {
			// Three lookups are tried in turn: the bare name, the name prefixed with the table
			// name and NAME_SEPARATOR, and finally findColumnIndex. An index that is still
			// unusable ends up as null through getCellWithIndex.
			int index = owner.getColumnIndex(columName);
			if (index == -1) {
				index = owner.getColumnIndex(owner.getTableName()
						+ DataSourceTable.NAME_SEPARATOR + columName);
			}
			if (index == -1) {
				index = owner.findColumnIndex(columName);
			}
			return getCellWithIndex(index);
		}
		return null;
	}

	public void removeCell(int index) {
		super.remove(index);
	}

	@Override
	public void setElementAt(Object obj, int index) {
		// Writes that come in as objects are turned into text through addCell; for example Integer
		// 7 becomes "7". Any other type, including null, is ignored.
		if (obj instanceof String) {
			addCell(index, (String) obj);
		} else if (obj instanceof Integer) {
			addCell(index, "" + ((Integer) obj).intValue());
		} else if (obj instanceof Float) {
			addCell(index, "" + ((Float) obj).floatValue());
		}
	}

	@Override
	public String toString() {
		return "" + id;
	}

	public boolean checkFilter(String columnValue, String operator,
			String filterItemValue) {
		// A null argument always gives false. A filter value containing "1=1" then matches every
		// row.
		if (columnValue == null || operator == null || filterItemValue == null) {
			return false;
		}
		if(filterItemValue != null && filterItemValue.contains("1=1")) {
			return true;
		}
		// like, beginWith and endWith compare case-insensitively after Turkish lower-casing, where
		// "I" becomes a dotless i; for example, like "ana" matches "Banana". Every other operator
		// is handled by AppController.compareValues.
		if (operator.compareTo("like") == 0) {
			if (columnValue.toLowerCase(new Locale("tr")).indexOf(
					filterItemValue.toLowerCase(new Locale("tr"))) != -1) {
				return true;
			}
			return false;
		} else if (operator.compareTo("beginWith") == 0) {
			return columnValue.toLowerCase(new Locale("tr")).startsWith(
					filterItemValue.toLowerCase(new Locale("tr")));
		} else if (operator.compareTo("endWith") == 0) {
			return columnValue.toLowerCase(new Locale("tr"))
					.endsWith(
							filterItemValue.toLowerCase(new Locale("tr")));
		}
		
		return AppController.instance.compareValues(columnValue, operator, filterItemValue);
	}

	public boolean checkFilter(DataSourceFilterItem filterItem) {
		// If the column is not found, the cell value is null and the condition is false.
		return checkFilter(getCellWithColumName(filterItem.getColumnName()),
				filterItem.getOperator(), filterItem.getItemProperty().getValue());
	}

	public void readXML(final Node node) {
		NodeList nl = node.getChildNodes();
		// The cell index is the child's position among all child nodes, non-P nodes included; for
		// example, P elements at child positions 0 and 2 fill cells 0 and 2.
		for (int i = 0; i < nl.getLength(); i++) {
			Node childNode = nl.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.compareTo("P") == 0) {
				Cell gCell = addCell(i, "");
				gCell.readXML(childNode);
			}
		}
	}

	public void createXML(final Document doc, final Element parentNode,
			boolean forServer) {
		Element rowElement = doc.createElement("ROW");
		parentNode.appendChild(rowElement);
		for (int j = 0; j < size(); j++) {
			Cell cell = (Cell) get(j);
			// Every element is cast to Cell, and each cell writes itself under the ROW element
			// with forServer passed through.
			cell.createXML(doc, rowElement, forServer);
		}
	}

	public JsonObject getDataJson() {
		JsonObject data = new JsonObject();
		for (int j = 0; j < size(); j++) {
			Cell cell = (Cell) get(j);
			// Each cell is refreshed before its text is read. Keys come from the owner's column
			// names by position, so a duplicate column name keeps only the last value.
			cell.refresh();
			data.addProperty(owner.getColumnName(j), cell.toString());
		}
		return data;
	}

}
