package j2me;

import java.util.Comparator;

/**
 * Orders any objects by their text, ignoring case; SortedComboBoxModel sorts its Vector with it.
 */
public class ToStringComparator implements Comparator {

	public int compare(Object a, Object b) {
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
