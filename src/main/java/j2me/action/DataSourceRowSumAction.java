/*
 * Returns the column sum computed by the data source of the Source item, for the column named in
 * the Column Name property. Two edit boxes supply these properties. saveProperties renames and
 * stores them so perform can look them up by name. Failures return an empty string rather than
 * null. The constructor sets isReturnable.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ActionProperty;

import java.util.Vector;

public class DataSourceRowSumAction extends Action{

	private static String SOURCE = "Source";
	private static String COLUMN_NAME = "Column Name";
	
	private SpecialEditboxPanel editboxsource;
	private SpecialEditboxPanel editboxExpression;
	
		/**
	 * This is DataSource Sum Action class.
	 */			
	public DataSourceRowSumAction(int index)
	{
		super(index, Action.DATASOURCE_ROW_SUM);

		category = Action.CATEGORY_DATASOURCE;
		isReturnable = true;
	}
	
	
	public String perform()
	{
		try
		{
			ActionProperty lapSrc = getActionProperty(SOURCE);
			ActionProperty value = getActionProperty(COLUMN_NAME);
			
			// If the Column Name property is missing, this line throws and the catch block returns
			// an empty string.
			String column = value.getValue();
			
			if (lapSrc == null)
				return "";
			
			// The column text is passed unchanged to getColumnSum, and its string result is
			// returned as is.
			String result = lapSrc.getItem().getDataSource().getColumnSum(column);
			
			return  result;			
		}
		catch(Exception ex)
		{
			return "";
		}
	}
	
	
	@Override
	public Vector getPropertyPanelItems() 
	{
		Vector vector = new Vector();
		editboxsource = new SpecialEditboxPanel("",true);
		editboxsource.setHeader(SOURCE);
		editboxsource.setAvailableList(false, true, true, false);
		editboxsource.setActionProperty(getActionProperty(SOURCE));
		vector.add(editboxsource);
		
		editboxExpression = new SpecialEditboxPanel("",true);
		editboxExpression.setHeader(COLUMN_NAME);
		// The column box uses the all-true flag pattern, while the Source box uses the narrower
		// one.
		editboxExpression.setAvailableList(true, true, true, true);
		editboxExpression.setActionProperty(getActionProperty(COLUMN_NAME));
		vector.add(editboxExpression);
	
		
		return vector;	
	}
	
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel vep,String propertyName)
	{
		if (vep == null)
			return;
		
		// Each name gets the same flag pattern as its edit box; unknown names are ignored.
		if (propertyName.compareTo(SOURCE) == 0)
			vep.setAvailableList(false, true, true, false);	
		else if (propertyName.compareTo(COLUMN_NAME) == 0)
			vep.setAvailableList(true, true, true, true);	
	}
	
	
	
	public void saveProperties()
	{
		// Both properties are rebuilt from the edit boxes on every save, so both boxes must
		// already exist.
		deleteAllProperties();
		editboxsource.itemProperty.name = SOURCE;
		addActionProperty(editboxsource.itemProperty);
		editboxExpression.itemProperty.name = COLUMN_NAME;
		addActionProperty(editboxExpression.itemProperty);
	}
}
