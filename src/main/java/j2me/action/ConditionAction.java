/*
 * Compares two parameters using an operator chosen from a fixed list and fires ON_TRUE or ON_FALSE
 * on the outcome. The three values are stored as the properties FirstParam, Operator and
 * SecondParam. The editor edits them with two edit panels and a combobox, and saveProperties
 * writes them back in that order. While editing, each parameter panel is given the other
 * parameter's property through setListWithItemProperty, both when the page-object list is built
 * and on every change. perform returns an HTML log line that nests the fired event's own log text.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.AppController;
import j2me.Event;
import j2me.listeners.ChangeListener;
import j2me.managers.Theme;

import java.awt.Color;
import java.util.Vector;

public class ConditionAction extends Action implements ChangeListener
{
	/**
	 * The operator choices offered in the combobox and in the page-object constant list; index 0
	 * is the default selection.
	 */
	public static String[] operators = {"==","<", "<=", ">", ">=", "!="};
	private static String FIRST_PARAMETER = "FirstParam";
	private static String SECOND_PARAMETER = "SecondParam";
	private static String OPERATOR = "Operator";
	
	private SpecialEditboxPanel editboxFirstParam;
	private StandartCombobox comboboxOperatorType;
	private SpecialEditboxPanel editboxSecondParam;
	
	public ConditionAction(int type)
	{
		super(type, CONDITION);
		category = CATEGORY_CONTROL;
	}

	@Override
	public String perform() 
	{
		try 
		{
			ActionProperty firstParam = getActionProperty(FIRST_PARAMETER);
			ActionProperty operator = getActionProperty(OPERATOR);
			ActionProperty secondParam = getActionProperty(SECOND_PARAMETER);
			
			// A missing property leaves its value empty rather than null, because each value is
			// built by concatenating onto an empty string.
			String firstValue = "";
			String operatorValue = "";
			String secondValue = "";
			
			if (firstParam != null)
				firstValue = firstValue + firstParam.getValue();
			if (operator != null)
				operatorValue = operatorValue + operator.getValue();
			if (secondParam != null)
				secondValue = secondValue + secondParam.getValue();
			
			// The comparison itself is delegated to AppController, which receives the operator as
			// text.
			boolean result = AppController.instance.compareValues(firstValue, operatorValue, secondValue);
			
			String eventText = null; 
			
			if (result)
				eventText = performEvent(Event.ON_TRUE);
			else
				eventText = performEvent(Event.ON_FALSE);
			
			// The less-than sign is escaped so the HTML log does not read it as the start of a
			// tag; for example, 3 < 5 is logged as "3 &lt; 5" followed by the result in a span.
			String logText = firstValue + " " + operatorValue.replaceAll("<", "&lt;") + " " + secondValue + " " + "<span style=\"background-color:#13417f;color:#ffffff\"> " + result + " </span>";
			
			// When the fired event produced log text, that text is placed on a new line in an
			// indented block under the comparison.
			if (eventText != null)
			{
				logText = "<span style=\"background-color:#32450a;color:#ffffff\"> " + logText + " </span>" + "<br>";
				logText = logText + "<div style=\"padding-left: 20px\">" + eventText + " </div>"; 
			}
			else
				logText = "<span style=\"background-color:#32450a;color:#ffffff\"> " + logText + " </span>";
			
			return logText;
			
		} 
		catch (Exception e) 
		{
			// Any exception, including one from an event handler, makes perform return null, so no
			// log line is produced.
			return null;
		}
			
	}

	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector result = new Vector();
		
		editboxFirstParam = new SpecialEditboxPanel("", true);		
		editboxFirstParam.setHeader(Theme.firstParameterHeader);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAMETER));
		editboxFirstParam.setValueChangeListener(this);
		result.add(editboxFirstParam);
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(120);
		comboboxOperatorType.setHeader(Theme.operatorHeader);
		comboboxOperatorType.setList(operators, false);
		try 
		{
			// Index 0 is selected first so that "==" remains selected if the saved operator is
			// missing. A missing property throws inside the try, and the catch resets to index 0.
			comboboxOperatorType.setSelectedIndex(0);
			comboboxOperatorType.setSelectedItem(getActionProperty(OPERATOR).getValue());
		} 
		catch (Exception e) 
		{
			comboboxOperatorType.setSelectedIndex(0);
		}
		result.add(comboboxOperatorType);
		
		editboxSecondParam = new SpecialEditboxPanel("", true);
		editboxSecondParam.setHeader(Theme.secondParameterHeader);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAMETER));
		editboxSecondParam.setValueChangeListener(this);
		result.add(editboxSecondParam);
		
		return result;
	}

	@Override
	public void setPageObjectPropertyAvailableList(ValueEditPanel valueEditPanel,
			String property)
	{
		if (valueEditPanel != null)
		{
			if (property.compareTo(FIRST_PARAMETER) == 0)
			{
				valueEditPanel.setAvailableList(true, true, true, true);
				
				// Each parameter's list is seeded with the other parameter's property; for
				// example, editing FirstParam receives SecondParam.
				ActionProperty secondParam = getActionProperty(SECOND_PARAMETER);
				if (secondParam != null)
					valueEditPanel.setListWithItemProperty(secondParam);
			}
			
			else if (property.compareTo(SECOND_PARAMETER) == 0)
			{
				valueEditPanel.setAvailableList(true, true, true, true);
				
				ActionProperty firstParam = getActionProperty(FIRST_PARAMETER);
				if (firstParam != null)
					valueEditPanel.setListWithItemProperty(firstParam);
			}
			
			else if (property.compareTo(OPERATOR) == 0)
			{
				// The operator may only be a constant picked from the operators array.
				valueEditPanel.setAvailableList(true, false, false, false);
				valueEditPanel.setConstantList(operators, "Operator");				
			}
		}	
	}

	@Override
	public void saveProperties() 
	{
		deleteAllProperties();
		
		editboxFirstParam.itemProperty.name = FIRST_PARAMETER;
		
		// The operator is stored as a new property holding the selected text, not as an item
		// reference.
		ActionProperty operatorProperty = new ActionProperty((String)comboboxOperatorType.getSelectedItem());
		operatorProperty.name = OPERATOR;
		
		editboxSecondParam.itemProperty.name = SECOND_PARAMETER;
		
		// Properties are added in the order first parameter, operator, second parameter.
		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(operatorProperty);
		addActionProperty(editboxSecondParam.itemProperty);
	}
	
	@Override
	public String toString()
	{		
		if (type.compareTo("") != 0)
			return type;
		else
			return super.toString();
	}
	
	@Override
	public void initEvents()
	{
		// ON_TRUE and ON_FALSE are the two events perform can fire.
		Event onTrue = new Event(Event.ON_TRUE);		
		events.add(onTrue);
		
		Event onFalse = new Event(Event.ON_FALSE);		
		events.add(onFalse);
		
	}

	@Override
	public void onDoubleClicked(Object component) 
	{			
	}

	@Override
	public void onChange(Object component) 
	{
		if (component != null)
		{
			// Keeps the two parameter panels linked while editing. A change to one panel re-seeds
			// the other's list with the stored property of the parameter that changed.
			if (component.equals(editboxFirstParam))
				editboxSecondParam.setListWithItemProperty(getActionProperty(FIRST_PARAMETER));
			else if (component.equals(editboxSecondParam))
				editboxFirstParam.setListWithItemProperty(getActionProperty(SECOND_PARAMETER));
		}	
	}
	
	@Override
	public Color getTreeBgColor()
	{
		// If any property is marked red, the whole action shows red in the tree; otherwise the
		// base colour applies.
		if (actionProperties != null)
		{			
			for (int i=0; i<actionProperties.size(); i++)
			{
				ActionProperty property = (ActionProperty)actionProperties.elementAt(i);
				if (property != null && (property.getColor()).equals(Color.RED))
					return Color.RED;
			}
		}
			
		return super.getTreeBgColor();
	}	
}
