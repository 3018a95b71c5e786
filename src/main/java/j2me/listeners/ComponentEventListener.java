package j2me.listeners;

/**
 * Told that a table row was dragged from one index to another.
 */
public interface ComponentEventListener {

	public void onDrapDrop(int from, int to);
}
