/*
 * Holds five alternative editors for one constant value: a text area, a combobox of fixed choices,
 * and resource, CSS and data-source selectors, all stacked on the same area. Each of setText,
 * setList, setResource, setCss and setDataSource shows one editor and hides the other four. All of
 * them except setText seed their editor from the text area's current contents. getText reads the
 * value back from whichever editor is visible.
 */
package def.CustomPanels;

import def.CustomItems.StandartCombobox;
import def.Panels.CssSelectPanel;
import def.Panels.DataSourceSelectPanel;
import def.Panels.ResourceLocalSelectPanel;

import j2me.ActionProperty;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;

public class ValueConstantPanel extends BasePanel
{
    private StandartCombobox combobox = new StandartCombobox();
    private TextAreaPanel textAreaPanel;
    private ResourceLocalSelectPanel resourceLocalSelectPanel;
    private CssSelectPanel cssSelectPanel;
    private DataSourceSelectPanel dataSourceSelectPanel;

    public ValueConstantPanel()
    {
        super(null);

        this.setBackground(new Color(Theme.colorBackground));

        this.textAreaPanel = new TextAreaPanel();

        this.add(this.textAreaPanel);

        this.combobox = new StandartCombobox();
        this.combobox.isLeftSame = true;

        this.add(this.combobox);

        this.resourceLocalSelectPanel = new ResourceLocalSelectPanel();

        this.add(this.resourceLocalSelectPanel);

        this.cssSelectPanel = new CssSelectPanel();

        this.add(this.cssSelectPanel);

        this.dataSourceSelectPanel = new DataSourceSelectPanel();

        this.add(this.dataSourceSelectPanel);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Only y is scaled before it reaches the base bounds.
        super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

        if (this.textAreaPanel != null)
        {
            // The text area and the three selectors all take the full area inset by 5 pixels, so
            // they overlap and only visibility decides which one shows.
            this.textAreaPanel.setBounds(5, 5, width - 10, height - 10);
        }

        if (this.combobox != null)
        {
            // The 304 by 50 combobox is centered instead; width 400 and height 300 give x 48, y
            // 125.
            this.combobox.setBounds((width - 304) / 2, (height - 50) / 2, 304, 50);
        }

        if (this.resourceLocalSelectPanel != null)
        {
            this.resourceLocalSelectPanel.setBounds(5, 5, (width - 10), (height - 10));
        }

        if (this.cssSelectPanel != null)
        {
            this.cssSelectPanel.setBounds(5, 5, (width - 10), (height - 10));
        }

        if (this.dataSourceSelectPanel != null)
        {
            this.dataSourceSelectPanel.setBounds(5, 5, (width - 10), (height - 10));
        }
    }

    public void setItemProperty(ActionProperty property)
    {
    }

    public void setList(String[] list, String headerTitle)
    {
        this.combobox.setList(list, false);
        this.combobox.setHeader(headerTitle);
        // Preselects the choice equal to the text area's text, so the current value carries over
        // when switching to a fixed list.
        this.combobox.setSelectedItem(this.textAreaPanel.getText());

        this.resourceLocalSelectPanel.setVisible(false);
        this.cssSelectPanel.setVisible(false);
        this.dataSourceSelectPanel.setVisible(false);

        this.combobox.setVisible(true);
        this.textAreaPanel.setVisible(false);
    }

    public void setResource()
    {
        // Seeds the selector with the text area's value before it is shown.
        this.resourceLocalSelectPanel.setObject(this.textAreaPanel.getText());

        this.resourceLocalSelectPanel.setVisible(true);
        this.cssSelectPanel.setVisible(false);
        this.dataSourceSelectPanel.setVisible(false);

        this.combobox.setVisible(false);
        this.textAreaPanel.setVisible(false);
    }

    public void setCss()
    {
        this.cssSelectPanel.setObject(this.textAreaPanel.getText());

        this.resourceLocalSelectPanel.setVisible(false);
        this.cssSelectPanel.setVisible(true);
        this.dataSourceSelectPanel.setVisible(false);

        this.combobox.setVisible(false);
        this.textAreaPanel.setVisible(false);
    }

    public void setDataSource()
    {
        this.resourceLocalSelectPanel.setVisible(false);
        this.cssSelectPanel.setVisible(false);
        this.dataSourceSelectPanel.setVisible(true);

        // Here the selector is shown first and only then receives the text area's value.
        this.dataSourceSelectPanel.setObject(this.textAreaPanel.getText());

        this.combobox.setVisible(false);
        this.textAreaPanel.setVisible(false);
    }

    public void setText(String str)
    {
        // Choices made in a selector are never copied back into the text area, so later switches
        // seed from the last text given here.
        this.textAreaPanel.setText(str);

        this.resourceLocalSelectPanel.setVisible(false);
        this.cssSelectPanel.setVisible(false);
        this.dataSourceSelectPanel.setVisible(false);

        this.combobox.setVisible(false);
        this.textAreaPanel.setVisible(true);
    }

    public String getText()
    {
        // Checks the text area first, then the combobox, then the three selectors in order; null
        // is returned only when all five are hidden.
        if (this.textAreaPanel.isVisible())
        {
            return this.textAreaPanel.getText();
        }
        else if (this.combobox.isVisible())
        {
            // The cast means the list passed to setList must supply String entries.
            return (String) this.combobox.getSelectedItem();
        }
        else if (this.resourceLocalSelectPanel.isVisible())
        {
            return this.resourceLocalSelectPanel.getText();
        }
        else if (this.cssSelectPanel.isVisible())
        {
            return this.cssSelectPanel.getText();
        }
        else if (this.dataSourceSelectPanel.isVisible())
        {
            return this.dataSourceSelectPanel.getText();
        }

        return null;
    }
}
