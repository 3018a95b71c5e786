/*
 * Lets the user pick an Action for an ActionProperty from a combobox of all known actions and edit
 * its details in an embedded ActionPropertyEditPanel. setItemProperty binds the property and syncs
 * the combobox to its action, or assigns the first entry when it has none. onChange writes a
 * user's new choice into the property and the edit panel. setItemProperty must run before
 * setBounds, which reads the bound property's action.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.Panels.ActionPropertyEditPanel;

import j2me.Action;
import j2me.ActionProperty;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ValueActionPanel extends BasePanel
{
    private ActionProperty ownerItemProperty;
    private CustomCombobox combobox;
    private ActionPropertyEditPanel actionPropertyEditPanel;
    /**
     * Shared by all instances and refilled from Action.getAllAction each time a panel is
     * constructed.
     */
    private static Vector actions;
    /**
     * False only while setItemProperty selects an entry itself, so onChange ignores that
     * programmatic selection.
     */
    private boolean isManuel = true;

    public ValueActionPanel()
    {
        super(null);

        this.setBackground(new Color(Theme.colorBackground));

        actions = Action.getAllAction();

        this.initComboBox(this.combobox = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 4));
        this.initCombobox();

        this.actionPropertyEditPanel = new ActionPropertyEditPanel(true);

        this.add(this.actionPropertyEditPanel);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Only y is scaled; x, width and height are used as given.
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        if (this.combobox != null)
        {
            this.combobox.setBounds((width - 303) / 2, 0, 303, 30);
        }

        if (this.actionPropertyEditPanel != null)
        {
            // The edit panel sits 40 pixels from the top, below the 30-pixel combobox, and is
            // given a working width 20 less than this panel's.
            this.actionPropertyEditPanel.PANEL_WIDTH = (width - 20);
            this.actionPropertyEditPanel.setBounds(0, 40, width, height - 40);
            this.actionPropertyEditPanel.setObject(this.ownerItemProperty.action);
        }
    }

    public void initCombobox()
    {
        if (this.combobox != null)
        {
            this.combobox.setModel(new DefaultComboBoxModel(actions));
        }
    }

    /**
     * Returns the entry in the shared list whose type string equals the given action's type, so
     * the combobox selects the list's own instance; returns null when nothing matches or either
     * input is null.
     */
    public Action getAction(Action action)
    {
        if ((actions == null) || (action == null))
        {
            return null;
        }

        for (int i = 0; i < actions.size(); i++)
        {
            Action candidate = (Action) actions.elementAt(i);

            if (candidate.type.compareTo(action.type) == 0)
            {
                return candidate;
            }
        }

        return null;
    }

    public void setActionToOwner()
    {
        if (this.actionPropertyEditPanel != null)
        {
            this.actionPropertyEditPanel.setActionToOwner();
        }
    }

    public void setItemProperty(ActionProperty property)
    {
        if ((property == null) || (this.actionPropertyEditPanel == null))
        {
            return;
        }

        this.ownerItemProperty = property;

        if (this.ownerItemProperty.action == null)
        {
            if (this.combobox != null)
            {
                // A property without an action gets the first listed action, so the list needs at
                // least one entry here.
                this.combobox.setSelectedIndex(0);

                this.ownerItemProperty.action = (Action) this.combobox.getSelectedItem();
            }
        }
        else if (this.combobox != null)
        {
            isManuel = false;

            this.combobox.setSelectedItem(this.getAction(this.ownerItemProperty.action));

            isManuel = true;
        }

        this.actionPropertyEditPanel.setObject(this.ownerItemProperty.action);
    }

    @Override
    public void onChange(Object obj)
    {
        if (obj.equals(this.combobox) && isManuel)
        {
            Action action = (Action) this.combobox.getSelectedItem();

            this.ownerItemProperty.action = action;

            this.actionPropertyEditPanel.setObject(action);
        }
    }
}
