package j2me.listeners;

import java.awt.datatransfer.Transferable;

/**
 * Receives the files dropped on a panel; returns whether the drop was taken.
 */
public interface DoubleClickListener {

	public boolean onDragDropFinish(Transferable transferable);
}
