/*
 * A combo box model that keeps its entries in ascending order. The constructors sort their input
 * in place, append it and select the first entry. Later addElement and insertElementAt calls go
 * through an ordered insert.
 */
package j2me;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel
{

	private static final long serialVersionUID = 1L;

	public SortedComboBoxModel()
	{
		super();
	}

	public SortedComboBoxModel(Object[] obj)
	{

		try
		{
			Arrays.sort(obj);
			
			for(Object ob : obj)
				super.addElement(ob);
			setSelectedItem(obj[0]);
		} 
		catch (Exception e)
		{
			// unsortable or empty input leaves the model as it is
		}
	}
	
	public SortedComboBoxModel(Vector vector)
	{

		try 
		{
			Collections.sort(vector, new ToStringComparator());
			int size = vector.size();
			for (int a = 0; a < size; a++) 
				super.addElement(vector.elementAt(a));
			setSelectedItem(vector.elementAt(0));
		}
		catch (Exception e) 
		{
			// unsortable or empty input leaves the model as it is
		}
	}

	@Override
	public void addElement(Object obj)
	{
		insertElementAt(obj, 0);
	}

	@Override
	public void insertElementAt(Object obj, int index)
	{
		int size = getSize();
		// The requested index is ignored: the scan stops at the first element greater than obj, so
		// equal entries go after existing ones; e.g. inserting "b" into [a, c] stops at index 1.
		for (index = 0; index < size; index++)
		{
			Comparable c = (Comparable) getElementAt(index);
			if (c.compareTo(obj) > 0)
				break;
		}
		super.insertElementAt(obj, index);
	}
}
