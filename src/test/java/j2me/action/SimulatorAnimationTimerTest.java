/*
 * Plays a design page in the simulator and checks two kinds of timed behavior. Four animations
 * started by one button touch each write a start mark and an end mark into a log label. A timer
 * counts a label up until a condition action stops it. The page is built on the Swing thread
 * through Sim, and after Play the preview copies are touched and read.
 */
package j2me.action;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import j2me.Action;
import j2me.Event;
import j2me.Studio;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.items.TimerObject;

public class SimulatorAnimationTimerTest {
	@After
	public void tearDown() throws Exception {
		Sim.close();
	}

	@Test
	public void animationsFireStartAndEndAndTimersTickUntilStopped() throws Exception {
		Page page = Sim.blank();
		ItemBase[] it = Sim.edt(() -> {
			ItemBase log = Studio.add(page, ItemBase.LABEL), go = Studio.add(page, ItemBase.BUTTON);
			// Each row holds the action type, a one-letter tag for the log, and then property name
			// and value pairs applied to that animation.
			String[][] kinds = { { Action.ANIMATION_TRANSLATE, "T", "FromXScale", "0", "ToXScale", "20", "FromYScale", "0", "ToYScale", "10" },
					{ Action.ANIMATION_ALPHA, "A", "FromAlpha", "100", "ToAlpha", "30" },
					{ Action.ANIMATION_ROTATE, "R", "FromDegree", "0", "ToDegree", "90", "PivotX", "0", "PivotY", "0" },
					{ Action.ANIMATION_SCALE, "S", "FromXScale", "1", "ToXScale", "2", "FromYScale", "1", "ToYScale", "2" } };
			ItemBase alphaTarget = null;
			for (String[] k : kinds) {
				ItemBase target = Studio.add(page, ItemBase.LABEL);
				Action a = Sim.on(go, Event.ON_TOUCH, Sim.action(k[0], "Duration", "60", "StartOffset", "0"));
				for (int i = 2; i < k.length; i += 2)
					a.getActionProperty(k[i]).setValue(k[i + 1]);
				// A null property makes Source refer to the target label itself rather than to one
				// of its properties.
				Sim.ref(a, "Source", target, null);
				Sim.on(a, Event.ON_ANIMATION_START, Sim.append(log, k[1] + "+"));
				Sim.on(a, Event.ON_ANIMATION_END, Sim.append(log, k[1] + "-"));
				// Comparing references works here because k[0] holds the very constant object
				// written into the array literal.
				if (k[0] == Action.ANIMATION_ALPHA)
					alphaTarget = target;
			}
			((Label) log).setText("");
			ItemBase count = Studio.add(page, ItemBase.LABEL), start = Studio.add(page, ItemBase.BUTTON);
			TimerObject timer = (TimerObject) Studio.add(page, ItemBase.TIMER);
			// With delay 0 and period 20, each loop adds 1 to count and then stops the timer once
			// count is 3 or more.
			timer.setDelay("0");
			timer.setPeriod("20");
			Sim.ref(Sim.on(start, Event.ON_TOUCH, Sim.action(Action.START_TIMER)), "Source", timer, null);
			Action plus = Sim.action(Action.ARITHMETIC, "Operator", "+", "SecondParam", "1");
			Sim.ref(plus, "FirstParam", count, ItemBase.PROPERTY_TEXT);
			Sim.on(timer, Event.ON_LOOP, Sim.setText(count, plus));
			Action enough = Sim.on(timer, Event.ON_LOOP, Sim.action(Action.CONDITION, "Operator", ">=", "SecondParam", "3"));
			Sim.ref(enough, "FirstParam", count, ItemBase.PROPERTY_TEXT);
			Sim.ref(Sim.on(enough, Event.ON_TRUE, Sim.action(Action.STOP_TIMER)), "Source", timer, null);
			((Label) count).setText("0");
			return new ItemBase[] { log, go, alphaTarget, count, start };
		});
		Sim.play();
		Sim.touch(it[1]);
		// Sixteen characters are eight two-character marks (T+ T- A+ A- R+ R- S+ S-), in whatever
		// order the animations finish.
		Studio.waitFor(() -> Sim.text(it[0]).length() == 16, "the four animations have started and ended");
		for (String s : new String[] { "T+", "T-", "A+", "A-", "R+", "R-", "S+", "S-" })
			assertTrue(Sim.text(it[0]), Sim.text(it[0]).contains(s));
		// The alpha animation ends at ToAlpha 30, and the live target keeps that opacity after the
		// end.
		assertEquals(30, (int) Sim.edt(() -> Sim.live(it[2]).opacity));

		Sim.touch(it[4]);
		Studio.waitFor(() -> Sim.text(it[3]).equals("3"), "the timer has counted to 3");
		// The pause leaves time for a timer that had not stopped to push the count past 3.
		Thread.sleep(100);
		assertEquals("3", Sim.text(it[3]));
	}
}
