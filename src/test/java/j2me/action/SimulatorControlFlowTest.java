package j2me.action;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.Event;
import j2me.items.EditBox;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;

public class SimulatorControlFlowTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	/** label.Text = label.Text + suffix */
	private static Action append(ItemBase label, String suffix) {
		Action join = Sim.action(Action.CONCATENATE);
		Sim.ref(join, "A", label, ItemBase.PROPERTY_TEXT);
		join.getActionProperty("B").setValue(suffix);
		Action set = Sim.action(Action.CHANGE_VALUE);
		Sim.ref(set, "Assign", label, ItemBase.PROPERTY_TEXT);
		Sim.ref(set, "Source", join);
		return set;
	}

	private static String run(ItemBase[] it, String first, String second) throws Exception {
		return Sim.edt(() -> {
			((EditBox) Sim.live(it[0])).setText(first);
			((EditBox) Sim.live(it[1])).setText(second);
			((Label) Sim.live(it[2])).setText("");
			Sim.live(it[3]).performEvent(Event.ON_TOUCH);
			return ((Label) Sim.live(it[2])).getText();
		});
	}

	@Test
	public void conditionsBranchLoopsRepeatAndChangeValueAssigns() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase first = Sim.add(page, ItemBase.EDITBOX), second = Sim.add(page, ItemBase.EDITBOX);
			ItemBase result = Sim.add(page, ItemBase.LABEL), compare = Sim.add(page, ItemBase.BUTTON);
			for (String op : ConditionAction.operators) {
				Action c = Sim.on(compare, Event.ON_TOUCH, Sim.action(Action.CONDITION, "Operator", op));
				Sim.ref(c, "FirstParam", first, ItemBase.PROPERTY_TEXT);
				Sim.ref(c, "SecondParam", second, ItemBase.PROPERTY_TEXT);
				Sim.on(c, Event.ON_TRUE, append(result, "T"));
				Sim.on(c, Event.ON_FALSE, append(result, "F"));
			}
			ItemBase count = Sim.add(page, ItemBase.LABEL), loop = Sim.add(page, ItemBase.BUTTON);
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
		assertEquals("TFTFTF", run(it, "7", "7.0"));
		assertEquals("FTTFFT", run(it, "abc", "abd"));
		assertEquals("TFTFTF", run(it, "abc", "abc"));

		Sim.edt(() -> Sim.live(it[5]).performEvent(Event.ON_TOUCH));
		assertEquals("3", ((Label) Sim.live(it[4])).getText());
	}
}
