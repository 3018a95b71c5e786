/*
 * Chains string, number and date actions into ten labels from a single button touch, then checks
 * each label. Later actions read earlier labels, so the order the actions are attached in is the
 * order they must run in. The substring result feeds the index and length actions, and the index
 * feeds the multiplication.
 */
package j2me.action;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.Event;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Page;

public class SimulatorValueActionsTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	@Test
	public void stringNumberDateAndTcActionsFeedLabels() throws Exception {
		Page page = Sim.blank();
		ItemBase[] l = Sim.edt(() -> {
			ItemBase[] labels = new ItemBase[10];
			for (int i = 0; i < labels.length; i++)
				labels[i] = Studio.add(page, ItemBase.LABEL);
			ItemBase run = Studio.add(page, ItemBase.BUTTON);
			Action trim = Sim.action(Action.TRIM, "Source", "  Hello World ");
			Action replace = Sim.action(Action.REPLACESTRING, "Search", "World", "Replace", "Flex");
			// Trim, then replace World with Flex, then take the substring from 0 to 8: Hello World
			// becomes Hello Flex, then Hello Fl.
			Sim.ref(replace, "Source", trim);
			Action sub = Sim.action(Action.SUBSTRING, "firstIndex", "0", "endIndex", "8");
			Sim.ref(sub, "String", replace);
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[0], sub));
			// Fl starts at index 6 of Hello Fl, counting from 0.
			Action index = Sim.action(Action.INDEXOFSTRING, "Sub String", "Fl");
			Sim.ref(index, "String", labels[0], ItemBase.PROPERTY_TEXT);
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[1], index));
			// Multiplies the index label by 7: 6 * 7 = 42.
			Action times = Sim.action(Action.ARITHMETIC, "Operator", "*", "SecondParam", "7");
			Sim.ref(times, "FirstParam", labels[1], ItemBase.PROPERTY_TEXT);
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[2], times));
			// Hello Fl has 8 characters.
			Action length = Sim.action(Action.STRINGLENGTH);
			Sim.ref(length, "Source", labels[0], ItemBase.PROPERTY_TEXT);
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[3], length));
			// Random with Source 1 is expected to give 0.
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[4], Sim.action(Action.RANDOM, "Source", "1")));
			// getDate is expected to give today's date as dd.MM.yyyy.
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[5], Sim.action(Action.DATE, "Date Type", "getDate")));
			// One day after the end of February in a leap year gives the 29th; the lower-case mm
			// in the output format still prints the month here.
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[6], Sim.action(Action.DATE_ADD, "Source", "28.02.2024", "Value", "1", "Unit", "day", "Output Format", "yyyy-mm-dd")));
			// The two dates are 74 days apart, which comes to 10 whole weeks.
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[7], Sim.action(Action.DATE_DIFF, "First Param", "01.01.2024", "Second Param", "15.03.2024", "Result Type", "week")));
			// Parses with the input pattern, then joins the date output and the time output with a
			// space.
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[8], Sim.action(Action.DATE_FOTMAT, "Source", "2024-03-05 14:30", "Input Format", "yyyy-MM-dd HH:mm", "Output Date Format", "dd/MM/yyyy", "Output Time Format", "HH:mm")));
			Sim.on(run, Event.ON_TOUCH, Sim.setText(labels[9], Sim.action(Action.CHECK_TCNO, "Source", "10000000146")));
			ItemBase[] all = java.util.Arrays.copyOf(labels, 11);
			all[10] = run;
			return all;
		});
		Sim.play();
		Sim.touch(l[10]);
		// Expected texts in label order; the date is taken from the clock when the assertions run.
		String[] expected = { "Hello Fl", "6", "42", "8", "0", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")), "2024-02-29", "10", "05/03/2024 14:30", "true" };
		for (int i = 0; i < expected.length; i++)
			assertEquals("label " + i, expected[i], Sim.text(l[i]));
	}
}
