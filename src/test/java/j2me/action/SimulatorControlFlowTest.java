/*
 * Builds a page with two edit boxes, a result label, a compare button, a counter label and a loop
 * button, then plays it. It checks that condition actions report true or false for each operator,
 * and that a loop with a change-value step counts up to its limit. The page is built inside
 * Sim.edt and only read after Sim.play. The run helper clears the result label before each
 * comparison, so every letter in the answer comes from that one touch.
 */
package j2me.action;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.Event;
import j2me.Studio;
import j2me.items.EditBox;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;

public class SimulatorControlFlowTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	private static String run(ItemBase[] it, String first, String second) throws Exception {
		return Sim.edt(() -> {
			((EditBox) Sim.live(it[0])).setText(first);
			((EditBox) Sim.live(it[1])).setText(second);
			((Label) Sim.live(it[2])).setText("");
			Sim.live(it[3]).performEvent(Event.ON_TOUCH);
			return Sim.text(it[2]);
		});
	}

	@Test
	public void conditionsBranchLoopsRepeatAndChangeValueAssigns() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase first = Studio.add(page, ItemBase.EDITBOX), second = Studio.add(page, ItemBase.EDITBOX);
			ItemBase result = Studio.add(page, ItemBase.LABEL), compare = Studio.add(page, ItemBase.BUTTON);
			// There is one condition per operator, all on the same button, so a single touch
			// appends one letter per operator in the order of ConditionAction.operators.
			for (String op : ConditionAction.operators) {
				Action c = Sim.on(compare, Event.ON_TOUCH, Sim.action(Action.CONDITION, "Operator", op));
				Sim.ref(c, "FirstParam", first, ItemBase.PROPERTY_TEXT);
				Sim.ref(c, "SecondParam", second, ItemBase.PROPERTY_TEXT);
				Sim.on(c, Event.ON_TRUE, Sim.append(result, "T"));
				Sim.on(c, Event.ON_FALSE, Sim.append(result, "F"));
			}
			ItemBase count = Studio.add(page, ItemBase.LABEL), loop = Studio.add(page, ItemBase.BUTTON);
			Action l = Sim.on(loop, Event.ON_TOUCH, Sim.action(Action.LOOP, "Operator", "<", "SecondParam", "3"));
			Sim.ref(l, "FirstParam", count, ItemBase.PROPERTY_TEXT);
			Action plus = Sim.action(Action.ARITHMETIC, "Operator", "+", "SecondParam", "1");
			Sim.ref(plus, "FirstParam", count, ItemBase.PROPERTY_TEXT);
			Action set = Sim.on(l, Event.ON_LOOP, Sim.action(Action.CHANGE_VALUE));
			Sim.ref(set, "Assign", count, ItemBase.PROPERTY_TEXT);
			Sim.ref(set, "Source", plus);
			((Label) count).setText("0");
			return new ItemBase[] { first, second, result, compare, count, loop };
		});
		Sim.play();
		// ==, <, <=, >, >=, !=
		assertEquals("FFFTTT", run(it, "10", "9"));
		// "7" and "7.0" compare equal, so numeric text is compared as numbers; likewise "10"
		// against "9" above gives greater-than, which string order would not.
		assertEquals("TFTFTF", run(it, "7", "7.0"));
		// Text that is not numeric is compared in string order: abc comes before abd, giving
		// false, true, true, false, false, true.
		assertEquals("FTTFFT", run(it, "abc", "abd"));
		assertEquals("TFTFTF", run(it, "abc", "abc"));

		Sim.touch(it[5]);
		// The loop adds one to the count while it is below 3, starting from 0: 0 to 1 to 2 to 3,
		// then 3 < 3 is false and the loop stops.
		assertEquals("3", Sim.text(it[4]));
	}
}
