/*
 * Defines an application-category action with no properties: its panel list is empty, saving only
 * clears the property list, and perform returns null.
 */
package j2me.action;

import j2me.Action;

import java.util.Vector;

public class StartForegroundServiceAction extends Action {

    public StartForegroundServiceAction(int objectID) {
        super(objectID, Action.START_FOREGROUND_SERVICE);
        this.category = Action.CATEGORY_APPLICATIN;
    }

    public String perform() {

        return null;
    }

    public Vector getPropertyPanelItems() {

        Vector vector = new Vector();

        return vector;
    }

    public void saveProperties() {
        deleteAllProperties();
    }

    public String toString() {
        String type = this.type;
        // A non-empty type string serves as the display name; otherwise the superclass string is
        // used.
        if (type.compareTo("") != 0) {
            return type;
        }
        return super.toString();
    }
}
