/*
 * On every mouse move over the component it is attached to, sets the window's close button cursor
 * to predefined cursor type 12.
 */
package def.Popups;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NewWindowCursorListener extends MouseAdapter
{
  final NewRoundedWindow window;

  NewWindowCursorListener(NewRoundedWindow window) {
    this.window = window; } 
  @Override
  public void mouseMoved(MouseEvent event) { this.window.closeButton.setCursor(Cursor.getPredefinedCursor(12));
  }

}
