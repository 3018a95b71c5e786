package j2me;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import j2me.listeners.TimerListener;

/**
 * Repeating timer that calls listener.onTimerRun() on the Swing event thread, first after delay
 * ms and then every period ms, until stop(). It can be started again after stop(); a new start
 * replaces the running schedule. As with java.util.Timer, a negative delay or a period that is
 * not positive is refused with an IllegalArgumentException.
 */
public class AnimationTimer {
	private Timer timer;

	public void start(int delay, int period, final TimerListener listener) {
		stop();
		if (delay < 0 || period <= 0)
			throw new IllegalArgumentException("delay " + delay + ", period " + period);
		timer = new Timer(period, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listener.onTimerRun();
			}
		});
		timer.setInitialDelay(delay);
		timer.start();
	}

	public void stop() {
		if (timer != null)
			timer.stop();
		timer = null;
	}
}
