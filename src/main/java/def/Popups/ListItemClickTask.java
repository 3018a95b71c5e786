/*
 * Deferred handler for a mouse release on the combo popup's list: for a left click on an already
 * selected row, it hands that row index to the active combobox and closes the popup.
 */
package def.Popups;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListItemClickTask implements Runnable
{
	final ListItemReleaseListener adapter;
	private final MouseEvent event;
	ListItemClickTask(ListItemReleaseListener listener, MouseEvent event) {
		this.adapter = listener;
		this.event = event;
	}

	@Override
	public void run() {
		if (SwingUtilities.isLeftMouseButton(this.event)) {
			int i = adapter.renderer.comboItemsPopUp.list.locationToIndex(this.event.getPoint());
			
			// Bails out when the point hits no row (-1), the row is not selected, the popup is not
			// loaded or no combobox is attached.
			if ((i == -1) || (!adapter.renderer.comboItemsPopUp.list.isSelectedIndex(i)) || !adapter.renderer.comboItemsPopUp.isLoad || adapter.renderer.comboItemsPopUp.activeCombobox==null){
				return;
			}
			adapter.renderer.comboItemsPopUp.activeCombobox.setSelectedItem(i,true);
			adapter.renderer.comboItemsPopUp.closePopup();
		}
	}
}
