/*
 * Moves a frame by dragging a handle component. mouseMoved stores the pointer's offset within the
 * handle's parent as draggingAnchor. mouseDragged then places the frame so that this offset stays
 * under the screen pointer.
 */
package def.Popups;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

class WindowDragListener extends MouseAdapter {
	
	final VisualDragHandle dragHandle;
	private final JFrame frame;
	
	WindowDragListener(VisualDragHandle dragHandle, JFrame frame) {
		this.dragHandle = dragHandle;
		this.frame = frame;
	}

	public void mouseMoved(MouseEvent e) {
		dragHandle.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		// Refreshed on every move, because mouseMoved does not fire during a drag, so each drag
		// uses the anchor from the last plain move.
		dragHandle.draggingAnchor = new Point(e.getX() + dragHandle.getX(),
				e.getY() + dragHandle.getY());
	}

	public void mouseDragged(MouseEvent e) {
		// Example: with an anchor of (40,10) and the pointer at screen (500,300), the frame goes
		// to (460,290).
		frame.setLocation(e.getLocationOnScreen().x- dragHandle.draggingAnchor.x,
				e.getLocationOnScreen().y- dragHandle.draggingAnchor.y);
	}
}
