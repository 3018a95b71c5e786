/*
 * Tests a source string against a regular expression and fires ON_TRUE or ON_FALSE by the outcome.
 * It returns an HTML summary of the test, with any event output nested under it. The source comes
 * from the Source property unless the inherited sourceValue is set.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.Event;

import java.util.Vector;

public class MatchesStringAction extends Action
{
  private static String SOURCE = "Source";
  private static String EXPRESSION = "Expression";
  private SpecialEditboxPanel editboxsource;
  private SpecialEditboxPanel editboxExpression;

  public MatchesStringAction(int id)
  {
    super(id, Action.MATCHESSTRING);
    category = Action.CATEGORY_STRING;
  }

  public String perform() {
    try {
      ActionProperty source = getActionProperty(SOURCE);
      ActionProperty expre = getActionProperty(EXPRESSION);

      String sVal = "";
      // With no Expression property this throws and perform returns null, as it also does for an
      // invalid pattern.
      String eVal = expre.getValue();
      if (source != null) {
        sVal = source.getValue();
      }

      // A non-null sourceValue takes precedence over the Source property.
      if (this.sourceValue != null) {
        sVal = this.sourceValue;
      }

      // String.matches needs the whole string to match: "abc" matches "a.c" but not "b".
      boolean result = sVal.matches(eVal);
      String returnValue = null;
      String eventResult = null;
      if (result)
        eventResult = performEvent(Event.ON_TRUE);
      else {
        eventResult = performEvent(Event.ON_FALSE);
      }
      // Example: source "abc" and expression "a.c" give "abc a.c" followed by a highlighted " true
      // ", and the whole is then wrapped in a second highlighted span.
      returnValue = sVal + " " + eVal + " " + 
        "<span style=\"background-color:#13417f;color:#ffffff\">" + " " + result + " </span>";

      // When the fired event returned text, it is appended after a line break inside an indented
      // div.
      if (eventResult != null) {
        returnValue = "<span style=\"background-color:#32450a;color:#ffffff\">" + " " + returnValue + " </span>" + "<br>";
        returnValue = returnValue + "<div style=\"padding-left: 20px\">" + eventResult + " </div>";
      } else {
        returnValue = "<span style=\"background-color:#32450a;color:#ffffff\">" + " " + returnValue + " </span>";
      }

      return returnValue;
    } catch (Exception e) {
    }
    return null;
  }

  public Vector getPropertyPanelItems() {
    Vector items = new Vector();

    //Source
    editboxsource = new SpecialEditboxPanel("", true);
    editboxsource.setHeader(SOURCE);
    editboxsource.setAvailableList(true, true, true, true);
    editboxsource.setActionProperty(getActionProperty(SOURCE));
    items.add(editboxsource);

    //Expression
    editboxExpression = new SpecialEditboxPanel("", true);
    editboxExpression.setHeader(EXPRESSION);
    editboxExpression.setAvailableList(true, true, true, true);
    editboxExpression.setActionProperty(getActionProperty(EXPRESSION));
    items.add(editboxExpression);

    return items;
  }
  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName) {
    if (vep == null) {
      return;
    }

    if (propName.compareTo(SOURCE) == 0) {
      vep.setAvailableList(true, true, true, true);
    } else if (propName.compareTo(EXPRESSION) == 0) {
      vep.setAvailableList(true, true, true, true);
    }
  }

  public void saveProperties() {
    deleteAllProperties();
    editboxsource.itemProperty.name = SOURCE;
    editboxExpression.itemProperty.name = EXPRESSION;
    addActionProperty(editboxsource.itemProperty);
    addActionProperty(editboxExpression.itemProperty);
  }

  public void initEvents()
  {
    // Registers the two events perform chooses between.
    Event newEvent = new Event(Event.ON_TRUE);
    this.events.add(newEvent);

    newEvent = new Event(Event.ON_FALSE);
    this.events.add(newEvent);
  }

  public String toString() {
    String tempStr = this.type;
    if (tempStr.compareTo("") != 0) {
      return tempStr;
    }
    return super.toString();
  }
}
