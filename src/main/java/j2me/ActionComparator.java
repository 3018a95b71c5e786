package j2me;

import java.util.Comparator;

/**
 * Orders the action catalogue alphabetically by the action's display text (its type key),
 * ignoring case. Null entries sort last.
 */
public class ActionComparator implements Comparator<Object> {

	@Override
	public int compare(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : 1) : -1;
		return a.toString().compareToIgnoreCase(b.toString());
	}
}
