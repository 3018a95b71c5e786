/*
 * Repeats the ON_LOOP event for as long as a comparison between two configured operands holds. It
 * also supplies the editor panels that set those operands and the operator. perform reads the
 * FirstParam, Operator and SecondParam properties and passes them to
 * AppController.instance.compareValues. getPropertyPanelItems builds the panels and keeps them in
 * fields, and saveProperties reads those fields back, so the panels must be built before
 * properties are saved.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.util.Vector;

public class LoopAction extends Action
{
  /**
   * Keys under which the two operands and the operator are stored; perform, the panels and
   * saveProperties all look them up by these exact strings.
   */
  private static String FIRST_PARAMETER = "FirstParam";
  private static String SECOND_PARAMETER = "SecondParam";
  private static String OPERATOR = "Operator";
  /**
   * Choices for the operator, used both by the combobox and as the constant list of a value
   * editor; the selected string is what compareValues receives.
   */
  public static String[] operators = {
    "==", "<", "<=", ">", ">=", "!="
  };
  private SpecialEditboxPanel editboxFirstParam;
  private StandartCombobox comboboxOperatorType;
  private SpecialEditboxPanel editboxSecondParam;

  public LoopAction(int id)
  {
    super(id, Action.LOOP);
    category = Action.CATEGORY_CONTROL;
    hasEvent = false;
  }

  /**
   * Always returns null; any exception ends the loop and is logged.
   */
  public String perform() {
    try {
      long startTime = ScaleManager.currentTime();
      ActionProperty first = getActionProperty(FIRST_PARAMETER);
      ActionProperty op = getActionProperty(OPERATOR);
      ActionProperty second = getActionProperty(SECOND_PARAMETER);

      // Starting from "" means an absent property leaves its operand as an empty string.
      String fv = "";
      String op_val = "";
      String sv = "";

      if (first != null) fv += first.getValue();
      if (op != null) op_val += op.getValue();
      if (second != null) sv += second.getValue();

      // Operands are re-read after each iteration so loop events can change them
      while (AppController.instance.compareValues(fv, op_val, sv)) {
        // Only the operands are read again, and the operator stays as first read, so every pass
        // uses the same comparison; the loop stops only once compareValues returns false.
        performEvent(Event.ON_LOOP);
        if (first != null) fv = first.getValue();
        if (second != null) sv = second.getValue();
      }

      // Logs the elapsed time of the whole loop in ScaleManager.currentTime units.
      System.out.println("Loop Time : " + (ScaleManager.currentTime() - startTime));
      String r = null;
      return r;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public Vector getPropertyPanelItems() {
    Vector items = new Vector();

    //First parameter
    editboxFirstParam = new SpecialEditboxPanel("", true);
    editboxFirstParam.setHeader(Theme.firstParameterHeader);
    editboxFirstParam.setAvailableList(true, true, true, true);
    editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAMETER));
    items.add(editboxFirstParam);

    //Operator
    comboboxOperatorType = new StandartCombobox();
    comboboxOperatorType.setHeaderWidth(120);
    comboboxOperatorType.setHeader(Theme.operatorHeader);
    comboboxOperatorType.setList(operators, false);

    // When no Operator property is stored yet, getActionProperty yields null, the call throws and
    // the combobox keeps its default selection.
    try { comboboxOperatorType.setSelectedItem(getActionProperty(OPERATOR).getValue()); } catch (Exception e) {}
    items.add(comboboxOperatorType);

    //Second parameter
    editboxSecondParam  = new SpecialEditboxPanel("", true);
    editboxSecondParam.setHeader(Theme.secondParameterHeader);
    editboxSecondParam.setAvailableList(true, true, true, true);
    editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAMETER));
    items.add(editboxSecondParam);

    return items;
  }

  public void setPageObjectPropertyAvailableList(ValueEditPanel vep, String propName)
  {
    if (vep == null) {
      return;
    }

    // Both operands accept every source kind, while the operator accepts only the first kind and
    // is limited to the operators list.
    if (propName.compareTo(FIRST_PARAMETER) == 0)
      vep.setAvailableList(true, true, true, true);
    else if (propName.compareTo(SECOND_PARAMETER) == 0) {
      vep.setAvailableList(true, true, true, true);
    }else if (propName.compareTo(OPERATOR) == 0) {
      vep.setAvailableList(true, false, false, false);
      vep.setConstantList(operators, "Operator");
    }
  }

  public void saveProperties() {
    // Clears stored properties first, so each save leaves exactly these three in this order.
    deleteAllProperties();
    editboxFirstParam.itemProperty.name = FIRST_PARAMETER;

    // The operator is saved as a new property built from the combobox's selected string, while the
    // operands reuse the properties held by their edit panels.
    ActionProperty opProperty = new ActionProperty((String) comboboxOperatorType.getSelectedItem());
    opProperty.name = OPERATOR;

    editboxSecondParam.itemProperty.name = SECOND_PARAMETER;

    addActionProperty(editboxFirstParam.itemProperty);
    addActionProperty(opProperty);
    addActionProperty(editboxSecondParam.itemProperty);
  }

  public String toString() {
    // Uses the action's type text as its label when it is non-empty, otherwise the inherited text.
    String tempStr = this.type;
    if (tempStr.compareTo("") != 0) {
      return tempStr;
    }
    return super.toString();
  }

  public void initEvents() {
    // Registers ON_LOOP, the event perform fires once for every comparison that passes.
    Event newEvent = new Event(Event.ON_LOOP);
    this.events.add(newEvent);
  }
}
