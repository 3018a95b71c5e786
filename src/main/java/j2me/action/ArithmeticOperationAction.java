/*
 * Evaluates a binary arithmetic expression over two numeric properties and an operator chosen from
 * the operators array. perform parses both operands from text, lets an inherited sourceValue
 * replace the first one, computes through getArithmeticResult and formats the number.
 * performForLog wraps that result in a coloured HTML span. On the editor side,
 * getPropertyPanelItems builds the panels and saveProperties turns them back into named
 * properties, which perform then looks up.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.managers.Theme;

import java.math.BigDecimal;
import java.util.Vector;

public class ArithmeticOperationAction extends Action {
	/**
	 * This order is the order shown in the combobox and the constant list; the strings must match
	 * the comparisons in getArithmeticResult.
	 */
	public static String[] operators = { "+", "-", "/", "*", "%" };

	private static String FIRST_PARAMETER = "FirstParam";
	private static String SECOND_PARAMETER = "SecondParam";
	private static String OPERATOR = "Operator";

	private SpecialEditboxPanel editboxFirstParam;
	private StandartCombobox comboboxOperatorType;
	private SpecialEditboxPanel editboxSecondParam;

	public ArithmeticOperationAction(int index) {
		super(index, Action.ARITHMETIC);

		category = Action.CATEGORY_UTILITIES;

	}

	@Override
	public String perform() {
		try {
			ActionProperty pFirstParam = getActionProperty(FIRST_PARAMETER);
			ActionProperty pOperatorType = getActionProperty(OPERATOR);
			ActionProperty pSecondParam = getActionProperty(SECOND_PARAMETER);

			double firstParam = 0.0d;
			String operatorType = "";
			double secondParam = 0.0d;

			if (pFirstParam != null)

			{
				try {
					// with both '.' and ',' present, '.' is taken as thousands separator
					String firstParamText = pFirstParam.getValue();
					if (firstParamText.contains(".") && firstParamText.contains(","))
						firstParamText=firstParamText.replace(".", "");
					// The remaining commas become decimal points, so "1.234,5" ends as 1234.5 and
					// "3,5" as 3.5; text that fails to parse leaves the operand at 0.0.
					firstParam = Double.parseDouble(firstParamText.replaceAll(",", "."));
				} catch (Exception ex) {
				}
			}
			if (pOperatorType != null)
				operatorType += pOperatorType.getValue();

			if (pSecondParam != null)

			{
				try {
					String secondParamText = pSecondParam.getValue();
					if (secondParamText.contains(".") && secondParamText.contains(","))
						secondParamText=secondParamText.replace(".", "");
					secondParam = Double.parseDouble(secondParamText.replaceAll(",", "."));
				} catch (Exception ex) {
				}
			}
			// A non-null sourceValue overrides the first parameter. It is parsed outside the inner
			// try, so bad text here makes the whole method return null.
			if (sourceValue != null){
				String sourceValueText = sourceValue;
				if (sourceValueText.contains(".") && sourceValueText.contains(","))
					sourceValueText=sourceValueText.replace(".", "");
				firstParam = Double.parseDouble(sourceValueText.replaceAll(",", "."));
			}

			double result = getArithmeticResult(firstParam, operatorType, secondParam);

			// Integer.MIN_VALUE is the failure marker from getArithmeticResult and is turned into
			// null here.
			if (result == Integer.MIN_VALUE)
				return null;
			else
			{
				int intResult = (int) result;
				// Whole results drop their decimals, so 6.0 gives "6". Other results print with
				// two decimals, so 2.5 gives "2.50"; String.format follows the default locale for
				// the decimal sign.
				if (result == intResult)
					return intResult + "";
				else
					return String.format("%.2f", result);
			}
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String performForLog() {
		try {
			ActionProperty pFirstParam = getActionProperty(FIRST_PARAMETER);
			ActionProperty pOperatorType = getActionProperty(OPERATOR);
			ActionProperty pSecondParam = getActionProperty(SECOND_PARAMETER);

			String strLog, mainResult = perform();

			// perform runs first; a missing property makes this concatenation throw, and the log
			// comes back null.
			strLog = pFirstParam.getValue() + " " + pOperatorType.getValue() + " "
					+ pSecondParam.getValue() + " = " + mainResult;

			// A null result, meaning failure, gets the reddish background; any other result gets
			// the green one.
			if (mainResult == null)
				strLog = "<span style=\"background-color:#bc545f;color:#ffffff\"> "
						+ strLog + " </span>";
			else
				strLog = "<span style=\"background-color:#32450a;color:#ffffff\"> "
						+ strLog + " </span>";

			return strLog;
		} catch (Exception ex) {
			return null;
		}

	}

	// Returns Integer.MIN_VALUE when the calculation fails.
	public double getArithmeticResult(double fp, String operator, double sp) {

		try {


			double result = 0.0;

			// A null or unknown operator leaves result at 0.0, which is returned as an ordinary
			// value.
			if (operator != null) {
				if (operator.compareTo("+") == 0) {
					result = fp + sp;
				} else if (operator.compareTo("-") == 0) {
					result = fp - sp;
				} else if (operator.compareTo("*") == 0) {
					result = fp * sp;
				} else if (operator.compareTo("/") == 0) {
					// Division or modulo by zero gives Infinity or NaN rather than an exception.
					// round then fails on that text, so 5 / 0 ends at the Integer.MIN_VALUE
					// return.
					result = fp / sp;
				} else if (operator.compareTo("%") == 0) {
					result = fp % sp;
				}
			}

			return round(result);

		} catch (Exception ex) {

		}

		return Integer.MIN_VALUE;
	}

	private double round(Double value) {

		// Going through toString keeps the decimal text, so half-even rounding to two places turns
		// 2.675 into 2.68 and 2.665 into 2.66.
		return new BigDecimal(value.toString()).setScale(2,
				BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}

	@Override
	public Vector getPropertyPanelItems() {
		Vector vector = new Vector();

		editboxFirstParam = new SpecialEditboxPanel("", true);
		editboxFirstParam.setHeader(Theme.firstParameterLabel);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam
				.setActionProperty(getActionProperty(FIRST_PARAMETER));

		vector.add(editboxFirstParam);

		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeader(Theme.operatorLabel);
		comboboxOperatorType.setList(operators, false);
		// A missing operator property throws here and leaves the combobox on its default
		// selection.
		try {
			comboboxOperatorType.setSelectedItem(getActionProperty(
					OPERATOR).getValue());
		} catch (Exception ex) {
		}

		vector.add(comboboxOperatorType);

		editboxSecondParam = new SpecialEditboxPanel("", true);
		editboxSecondParam.setHeader(Theme.secondParameterLabel);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam
				.setActionProperty(getActionProperty(SECOND_PARAMETER));

		vector.add(editboxSecondParam);

		return vector;
	}

	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel propertyValueEditbox, String propertyName) {
		if (propertyValueEditbox != null) {
			if (propertyName.compareTo(FIRST_PARAMETER) == 0) {
				propertyValueEditbox.setAvailableList(true, true, true, true);
			} else if (propertyName.compareTo(SECOND_PARAMETER) == 0)
				propertyValueEditbox.setAvailableList(true, true, true, true);
			else if (propertyName.compareTo(OPERATOR) == 0) {
				// The operator property only accepts one of the listed operator strings.
				propertyValueEditbox.setAvailableList(true, false, false, false);
				propertyValueEditbox.setConstantList(operators, "Operator");
			}
		}
	}

	@Override
	public void saveProperties() {
		// Clearing first avoids duplicate keys. The panel fields must already exist, so
		// getPropertyPanelItems has to run before this.
		deleteAllProperties();

		String value;

		editboxFirstParam.itemProperty.name = FIRST_PARAMETER;
		// The operator has no bound panel property, so a new ActionProperty is built from the
		// combobox selection.
		value = (String) comboboxOperatorType.getSelectedItem();
		ActionProperty operatorProperty = new ActionProperty(value);
		operatorProperty.name = OPERATOR;

		editboxSecondParam.itemProperty.name = SECOND_PARAMETER;

		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(operatorProperty);
		addActionProperty(editboxSecondParam.itemProperty);
	}

	@Override
	public String toString() {
		String string = this.type;
		if (string.compareTo("") != 0)
			return string;
		else
			return super.toString();

	}

}
