/*
 * Sets the predefined hand cursor (AWT cursor 12) on a CustomButton on every mouse move, so the
 * cursor is applied again with each event.
 */
package def.CustomItems;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CustomButtonCursorListener extends MouseAdapter {
    final CustomButton button;

    CustomButtonCursorListener(CustomButton custombutton) {
        super();
        button = custombutton;
    }

    public void mouseMoved(MouseEvent mouseevent) {
        button.setCursor(Cursor.getPredefinedCursor(12));
    }
}
