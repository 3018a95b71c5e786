/*
 * Turns the rows of a data source item's table into a GeoJSON LineString and hands it to a map
 * item for drawing. Four properties drive it: the map, the data source item, and the names of the
 * latitude and longitude columns. The editor panels built by getPropertyPanelItems are kept in
 * fields, and saveProperties names and stores their properties, so the panels must exist before a
 * save.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.datasource.DataSourceTable;
import j2me.datasource.TableRow;
import j2me.items.ItemBase;
import j2me.items.MapObject;

import java.util.Vector;

public class MapDrawPolylineAction extends Action
{
  private static String MAP = "Map";
  /**
   * These keys contain spaces, and saved properties and lookups must use exactly these strings.
   */
  private static String DATASOURCE = "Data Source";
  private static String COLUMN_LAT = "Column Latitude";
  private static String COLUMN_LONG = "Column Longitude";
  private SpecialEditboxPanel editboxMap;
  private SpecialEditboxPanel editboxDataSource;
  private SpecialEditboxPanel editboxColumnLatitude;
  private SpecialEditboxPanel editboxPointLongitude;

  public MapDrawPolylineAction(int id)
  {
    super(id, Action.DRAW_POLYLINE);
    category = Action.CATEGORY_MAP;
  }

  /**
   * Draws the rows of the data source item's table, in order, as one GeoJSON line on the map,
   * each point read from the latitude and longitude columns. Always returns null.
   */
  public String perform()
  {
    try {
      ActionProperty mapProp = getActionProperty(MAP);
      ActionProperty dataProp = getActionProperty(DATASOURCE);
      ActionProperty colLatProp = getActionProperty(COLUMN_LAT);
      ActionProperty colLongProp = getActionProperty(COLUMN_LONG);

      // Column names default to empty when their properties are missing, and getCellWithColumName
      // is still called with them.
      String colLat = "";
      String colLong = "";

      if (colLatProp != null) {
        colLat = colLat + colLatProp.getValue();
      }

      if (colLongProp != null) {
        colLong = colLong + colLongProp.getValue();
      }

      // Without a map property nothing is drawn and the data source is never read.
      if (mapProp != null) {
        ItemBase objSource = mapProp.getItem();
        if ((objSource == null) || 
          (objSource.objectType.compareTo(ItemBase.MAP) != 0)) {
          return null;
        }

        // A missing data source, or a cell that is not a number, ends in the catch and draws nothing.
        DataSourceTable table = dataProp.getItem().getDataSource().getTable();
        // Example: a row with latitude 10 and longitude 20, then one with latitude 11 and
        // longitude 21, yields "[20.0,10.0],[21.0,11.0]", with a comma before every point but the
        // first.
        String points = "";
        // An empty table still reaches drawGeoJson, with an empty coordinates array.
        for (int i = 0; i < table.getRowCount(); i++) {
          TableRow row = table.getRow(i);
          // Longitude is written before latitude, the order GeoJSON uses for positions; appending
          // the parsed double turns a cell such as "20" into "20.0".
          points = points + (i > 0 ? "," : "") + "[" + Double.parseDouble(row.getCellWithColumName(colLong))
              + "," + Double.parseDouble(row.getCellWithColumName(colLat)) + "]";
        }
        ((MapObject)objSource).drawGeoJson("{\"type\":\"LineString\",\"coordinates\":[" + points + "]}");
      }
    }
    catch (Exception e)
    {
    }

    return null;
  }

  public Vector getPropertyPanelItems() {
    Vector items = new Vector();

    editboxMap = new SpecialEditboxPanel("", true);
    editboxMap.setHeader(MAP);
    // The map panel offers only the second and third source kinds and is the only panel owned by
    // this action.
    editboxMap.setAvailableList(false, true, true, false);
    editboxMap.setOwnerAction(this);
    editboxMap.setActionProperty(getActionProperty(MAP));
    items.add(editboxMap);

    editboxDataSource = new SpecialEditboxPanel("", true);
    editboxDataSource.setHeader(DATASOURCE);
    editboxDataSource.setAvailableList(false, true, true, false);
    editboxDataSource.setActionProperty(getActionProperty(DATASOURCE));
    items.add(editboxDataSource);

    editboxColumnLatitude = new SpecialEditboxPanel("", true);
    editboxColumnLatitude.setHeader(COLUMN_LAT);
    editboxColumnLatitude.setAvailableList(true, true, true, true);
    editboxColumnLatitude.setActionProperty(getActionProperty(COLUMN_LAT));
    items.add(editboxColumnLatitude);

    editboxPointLongitude = new SpecialEditboxPanel("", true);
    editboxPointLongitude.setHeader(COLUMN_LONG);
    editboxPointLongitude.setAvailableList(true, true, true, true);
    editboxPointLongitude.setActionProperty(getActionProperty(COLUMN_LONG));
    items.add(editboxPointLongitude);

    return items;
  }

  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName)
  {
    if (vep == null) {
      return;
    }

    if (propName.compareTo(MAP) == 0) {
      vep.setAvailableList(false, true, true, false);
      // Only map items are offered for the map property, while the data source choice is not
      // filtered by type.
      vep.setItemFilter(ItemBase.MAP);
    } else if (propName.compareTo(DATASOURCE) == 0) {
      vep.setAvailableList(false, true, true, false);
    } else if (propName.compareTo(COLUMN_LAT) == 0) {
      vep.setAvailableList(true, true, true, true);
    } else if (propName.compareTo(COLUMN_LONG) == 0) {
      vep.setAvailableList(true, true, true, true);
    }
  }

  public void saveProperties() {
    // Clears old properties, then stores the four under their names in a fixed order.
    deleteAllProperties();
    editboxMap.itemProperty.name = MAP;
    editboxDataSource.itemProperty.name = DATASOURCE;
    editboxColumnLatitude.itemProperty.name = COLUMN_LAT;
    editboxPointLongitude.itemProperty.name = COLUMN_LONG;

    addActionProperty(editboxMap.itemProperty);
    addActionProperty(editboxDataSource.itemProperty);
    addActionProperty(editboxColumnLatitude.itemProperty);
    addActionProperty(editboxPointLongitude.itemProperty);
  }

  public String toString() {
    String tempStr = this.type;
    if (tempStr.compareTo("") != 0) {
      return tempStr;
    }
    return super.toString();
  }
}
