/*
 * Mouse listener for the combo popup's list that wraps each release in a ListItemClickTask, so the
 * click is judged only after every listener for that event has run.
 */
package def.Popups;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListItemReleaseListener extends MouseAdapter
{
	final def.Popups.ComboItemsPopUp.CustomListRenderer renderer;
	ListItemReleaseListener(ComboItemsPopUp.CustomListRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		Runnable task = new ListItemClickTask(this,event);
		// Each release is handled on the event dispatch thread.
		javax.swing.SwingUtilities.invokeLater(task);
	}
}
