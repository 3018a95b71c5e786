/*
 * Returns one value of the current push notification, named by the Source property. It also
 * supplies the single editor panel that sets that name. perform passes the Source value to
 * SystemPushNotification.instance.getPropertyValue and returns its answer unchanged.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.items.SystemPushNotification;

import java.util.Vector;

public class NotificationValueAction extends Action
{
  private static String SOURCE = "Source";
  private SpecialEditboxPanel editboxPanel;

  public NotificationValueAction(int id)
  {
    super(id, Action.NOTIFICATION_VALUE);
    category = Action.CATEGORY_DEVICE;

    // Flags the action as one that returns a value, which perform supplies.
    this.isReturnable = true;
  }

  @Override
  public String perform() {
    try {
      ActionProperty source = getActionProperty(SOURCE);
      // With no Source property, or on any exception, perform returns null.
      if (source == null) return null;

      String pushProperty = source.getValue();
      return SystemPushNotification.instance.getPropertyValue(pushProperty);
    } catch (Exception e) {
    }
    return null;
  }

  public Vector getPropertyPanelItems()
  {
    Vector items = new Vector();
    editboxPanel = new SpecialEditboxPanel("", true);
    editboxPanel.setHeader(SOURCE);
    editboxPanel.setAvailableList(true, true, true, true);
    editboxPanel.setActionProperty(getActionProperty(SOURCE));
    items.add(editboxPanel);

    return items;
  }

  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName)
  {
    if (vep == null) {
      return;
    }

    if (propName.compareTo(SOURCE) == 0)
      vep.setAvailableList(true, true, true, true);
  }

  public void saveProperties()
  {
    deleteAllProperties();
    // Each save stores only the Source property.
    editboxPanel.itemProperty.name = SOURCE;
    addActionProperty(editboxPanel.itemProperty);
  }

  public String toString() {
    String tempStr = this.type;
    if (tempStr.compareTo("") != 0) {
      return tempStr;
    }
    return super.toString();
  }
}
