package j2me.listeners;

/**
 * Called on every tick of an AnimationTimer.
 */
public interface TimerListener {

	public void onTimerRun();
}
