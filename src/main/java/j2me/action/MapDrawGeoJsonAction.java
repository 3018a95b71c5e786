/*
 * Passes a configured URL to a map item's GeoJSON drawing, and supplies the editor panels and
 * saved properties for the map source and the URL. perform resolves the Source property to an item
 * and goes on only when its objectType is the map type. It then casts the item to MapObject and
 * calls drawGeoJson with the Url value. Any exception is swallowed, and perform returns null in
 * every case.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;
import j2me.items.ItemBase;
import j2me.items.MapObject;

import java.util.Vector;

public class MapDrawGeoJsonAction extends Action
{
  private static String SOURCE = "Source";
  private static String URL = "Url";
  private SpecialEditboxPanel editboxSource;
  private SpecialEditboxPanel editboxUrl;

  public MapDrawGeoJsonAction(int id)
  {
    super(id, Action.DRAW_GEOJSON);
    category = Action.CATEGORY_MAP;
    hasEvent = true;
  }

  public String perform()
  {
    try {
      ActionProperty sourceProp = getActionProperty(SOURCE);
      ActionProperty urlProp =getActionProperty(URL);
      // An absent Url property leaves the URL empty, and drawGeoJson is still called with "".
      String url = "";

      if (urlProp != null) {
        url = url + urlProp.getValue();
      }

      if (sourceProp != null) {
        ItemBase objSource = sourceProp.getItem();
        // A source that does not resolve to an item, or is not a map, ends the action without
        // drawing.
        if ((objSource == null) || 
          (objSource.objectType.compareTo(ItemBase.MAP) != 0)) {
          return null;
        }

        ((MapObject)objSource).drawGeoJson(url);
      }
    }
    catch (Exception e)
    {
    }

    return null;
  }

  public Vector getPropertyPanelItems() {
    Vector items = new Vector();

    editboxSource = new SpecialEditboxPanel("", true);
    editboxSource.setHeader(SOURCE);
    editboxSource.setAvailableList(false, true, true, false);
    // Only the source panel is given this action as its owner.
    editboxSource.setOwnerAction(this);
    editboxSource.setActionProperty(getActionProperty(SOURCE));
    items.add(editboxSource);

    editboxUrl = new SpecialEditboxPanel("", true);
    editboxUrl.setHeader(URL);
    editboxUrl.setAvailableList(true, true, true, true);
    editboxUrl.setActionProperty(getActionProperty(URL));
    items.add(editboxUrl);

    return items;
  }

  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName)
  {
    if (vep == null) {
      return;
    }

    if (propName.compareTo(SOURCE) == 0) {
      vep.setAvailableList(false, true, true, false);
      // Limits the source choice to map items, matching the type check in perform.
      vep.setItemFilter(ItemBase.MAP);
    } else if (propName.compareTo(URL) == 0) {
      vep.setAvailableList(true, true, true, true);
    }
  }

  public void saveProperties() {
    // Clears old properties, so a save leaves only Source and Url.
    deleteAllProperties();
    editboxSource.itemProperty.name = SOURCE;
    editboxUrl.itemProperty.name = URL;
    addActionProperty(editboxSource.itemProperty);
    addActionProperty(editboxUrl.itemProperty);
  }

  public String toString() {
    String tempStr = this.type;
    if (tempStr.compareTo("") != 0) {
      return tempStr;
    }
    return super.toString();
  }

  public void initEvents() {
    // Registers start, finish and error events for this action.
    Event newEvent = new Event(Event.ON_START);
    this.events.add(newEvent);
    newEvent = new Event(Event.ON_FINISH);
    this.events.add(newEvent);
    newEvent = new Event(Event.ON_ERROR);
    this.events.add(newEvent);
  }
}
