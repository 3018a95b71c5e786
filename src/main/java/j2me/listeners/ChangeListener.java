package j2me.listeners;

/**
 * Told by a widget or panel that its value changed or that it was double-clicked.
 */
public interface ChangeListener {

	public void onChange(Object source);

	public void onDoubleClicked(Object source);
}
