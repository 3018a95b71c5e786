/*
 * Asks a map item to draw a route between a start point and a stop point taken from two
 * properties. It also supplies the editor panels and saved properties for the map source and both
 * points. perform reads both point values, checks that the Source property resolves to an item
 * whose objectType is the map type, and then calls drawRoute on it as a MapObject. Exceptions are
 * swallowed, and perform returns null whether or not a route was drawn.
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

public class MapDrawRouteAction extends Action
{
  private static String SOURCE = "Source";
  private static String POINT_START = "Point Start";
  private static String POINT_STOP = "Point Stop";
  private SpecialEditboxPanel editboxSource;
  private SpecialEditboxPanel editboxPointStart;
  private SpecialEditboxPanel editboxPointStop;

  public MapDrawRouteAction(int id)
  {
    super(id, Action.DRAW_ROUTE);
    category = Action.CATEGORY_MAP;
    hasEvent = true;
  }

  public String perform()
  {
    try {
      ActionProperty sourceProp = getActionProperty(SOURCE);
      ActionProperty pointStartProp =getActionProperty(POINT_START);
      ActionProperty pointStopProp =getActionProperty(POINT_STOP);
      // Missing point properties give empty strings, which are still passed to drawRoute.
      String pointStart = "";
      String pointStop = "";

      if (pointStartProp != null) {
        pointStart = pointStart + pointStartProp.getValue();
      }

      if (pointStopProp != null) {
        pointStop = pointStop + pointStopProp.getValue();
      }

      if (sourceProp != null) {
        ItemBase objSource = sourceProp.getItem();
        // A source that does not resolve, or is not a map, ends the action before drawRoute is
        // called.
        if ((objSource == null) || 
          (objSource.objectType.compareTo(ItemBase.MAP) != 0)) {
          return null;
        }

        ((MapObject)objSource).drawRoute(pointStart, pointStop);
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
    // Only the source panel is given this action as its owner; the panels are kept in fields that
    // saveProperties reads, so they must be built first.
    editboxSource.setOwnerAction(this);
    editboxSource.setActionProperty(getActionProperty(SOURCE));
    items.add(editboxSource);

    editboxPointStart = new SpecialEditboxPanel("", true);
    editboxPointStart.setHeader(POINT_START);
    editboxPointStart.setAvailableList(true, true, true, true);
    editboxPointStart.setActionProperty(getActionProperty(POINT_START));
    items.add(editboxPointStart);

    editboxPointStop = new SpecialEditboxPanel("", true);
    editboxPointStop.setHeader(POINT_STOP);
    editboxPointStop.setAvailableList(true, true, true, true);
    editboxPointStop.setActionProperty(getActionProperty(POINT_STOP));
    items.add(editboxPointStop);

    return items;
  }

  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName)
  {
    if (vep == null) {
      return;
    }

    // The source picker is filtered to map items, in line with the check in perform, while both
    // points accept every kind.
    if (propName.compareTo(SOURCE) == 0) {
      vep.setAvailableList(false, true, true, false);
      vep.setItemFilter(ItemBase.MAP);
    } else if (propName.compareTo(POINT_START) == 0) {
      vep.setAvailableList(true, true, true, true);
    } else if (propName.compareTo(POINT_STOP) == 0) {
      vep.setAvailableList(true, true, true, true);
    }
  }

  public void saveProperties() {
    // Each save replaces all properties with Source, Point Start and Point Stop, in that order.
    deleteAllProperties();
    editboxSource.itemProperty.name = SOURCE;
    editboxPointStart.itemProperty.name = POINT_START;
    editboxPointStop.itemProperty.name = POINT_STOP;
    addActionProperty(editboxSource.itemProperty);
    addActionProperty(editboxPointStart.itemProperty);
    addActionProperty(editboxPointStop.itemProperty);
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
