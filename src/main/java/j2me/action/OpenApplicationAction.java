/*
 * Returns, as decimal text, the number of characters in the Source property's value. It also
 * supplies the one editor panel that sets that value. On every failure path it returns "0", never
 * null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class OpenApplicationAction extends Action
{
  private static String SOURCE = "Source";
  private SpecialEditboxPanel editboxPanel;

  public OpenApplicationAction(int id)
  {
    super(id, Action.OPEN_APPLICATION);
    category = Action.CATEGORY_DEVICE;
  }

  @Override
  public String perform() {
    try {
      ActionProperty source = getActionProperty(SOURCE);
      // A missing property, a null value and any exception all give "0".
      if (source == null) return "0";

      String speakingText = source.getValue();
      if (speakingText == null) return "0";

      // Example: a value of "hello" returns "5".
      return speakingText.length() + "";
    } catch (Exception e) {
    }
    return "0";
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
    // Each save replaces all properties with the Source property alone.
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
