/*
 * Sizes the visible children along one axis in two passes. The first pass gives fixed sizes (a
 * percentage or the preferred size), and the second splits the remainder among the "*" children.
 * Every child gets the container's full breadth less insets. Constraints are the trimmed strings
 * passed to add and are kept per component until it is removed. The size queries ignore them and
 * simply sum preferred or minimum sizes.
 */
package propertygrid.renderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Lays the components out in a row (axis 0) or a column (axis 1). A component added with "*"
 * takes the space left over, one with "NN%" takes that share of the length, any other takes its
 * preferred size. Every component fills the other direction.
 */
public class PercentLayout implements LayoutManager2 {
	private final boolean horizontal;
	private final int gap;
	/**
	 * Hashtable refuses null, hence the String check in addLayoutComponent. A component added with
	 * no constraint has no entry and takes its preferred size.
	 */
	private final Hashtable<Component, String> constraints = new Hashtable<Component, String>();

	public PercentLayout(int axis, int gap) {
		this.horizontal = axis == 0;
		this.gap = gap;
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof String) constraints.put(comp, ((String) constraint).trim());
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * Nothing is cached between layouts, so there is nothing to drop.
	 */
	public void invalidateLayout(Container target) {}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	/**
	 * Length is the sum of the children along the axis plus one gap between each pair, and breadth
	 * is the largest child across it. For example, horizontal children of 100x18 and 20x20 with
	 * gap 2 and no insets give 122 x 20.
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		int length = 0, breadth = 0, count = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			length += horizontal ? d.width : d.height;
			breadth = Math.max(breadth, horizontal ? d.height : d.width);
			count++;
		}
		length += gap * Math.max(0, count - 1);
		Insets in = parent.getInsets();
		return horizontal ? new Dimension(length + in.left + in.right, breadth + in.top + in.bottom)
				: new Dimension(breadth + in.left + in.right, length + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int length = horizontal ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
		int breadth = horizontal ? parent.getHeight() - in.top - in.bottom : parent.getWidth() - in.left - in.right;
		Component[] comps = parent.getComponents();
		int[] sizes = new int[comps.length];
		int used = 0, stars = 0, count = 0;
		for (int i = 0; i < comps.length; i++) {
			if (!comps[i].isVisible()) continue;
			count++;
			String c = constraints.get(comps[i]);
			if ("*".equals(c)) {
				stars++;
				continue;
			}
			// A percentage is of the whole length, before gaps: length 200 with "30%" gives 60.
			// Text before "%" that is not an integer makes parseInt throw NumberFormatException.
			if (c != null && c.endsWith("%"))
				sizes[i] = length * Integer.parseInt(c.substring(0, c.length() - 1).trim()) / 100;
			else
				sizes[i] = horizontal ? comps[i].getPreferredSize().width : comps[i].getPreferredSize().height;
			used += sizes[i];
		}
		// Clamped at zero, so when the fixed sizes overflow, the "*" children get zero width
		// rather than a negative one.
		int rest = Math.max(0, length - used - gap * Math.max(0, count - 1));
		int pos = horizontal ? in.left : in.top;
		for (int i = 0; i < comps.length; i++) {
			if (!comps[i].isVisible()) continue;
			if ("*".equals(constraints.get(comps[i]))) {
				// Dividing what is left by the stars still to come hands any remainder to the
				// later ones: rest 181 with two stars gives 90, then 91.
				sizes[i] = rest / stars;
				rest -= sizes[i];
				stars--;
			}
			if (horizontal) comps[i].setBounds(pos, in.top, sizes[i], breadth);
			else comps[i].setBounds(in.left, pos, breadth, sizes[i]);
			// A gap follows every child, and the trailing one after the last child simply goes
			// unused.
			pos += sizes[i] + gap;
		}
	}
}
