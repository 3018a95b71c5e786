/*
 * Binds an editable text field to an ActionProperty, with an optional header label above it and a
 * select button at its right. User edits reach the property through onChange; values set from code
 * go through setActionProperty or setParams, which raise isManuel so the echoed change is not
 * written back. The select button opens a ValueEditPanel through the application controller, with
 * its choices supplied by the owner action if one is set. A Calendar passed to update is stored in
 * the property as day/month/year text.
 */
package def.CustomItems;

import def.CustomPanels.BasePanel;
import def.CustomPanels.ValueEditPanel;

import j2me.ActionProperty;
import j2me.AppController;
import j2me.Action;
import j2me.listeners.ChangeListener;
import j2me.listeners.Configurable;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class SpecialEditboxPanel extends BasePanel implements Configurable, ActionListener, Observer
{
	private ValueEditPanel valueEditPanel;
	private ChangeListener valueChangeListener;
	public ActionProperty itemProperty;
	public CustomLabel lblHeader;
	private NewCustomEditBox textField;
	private CustomButton btnSelect;
	public Action ownerAction;

	public String itemFilter;
	public boolean isHeaderEnable;
	public boolean textAvailable;
	public boolean pageAvailable;
	public boolean itemAvailable;
	public boolean propertyAvailable;
	public boolean isPageObjPropertyEnable;

	// set while the text is changed from code, so onChange does not write it back
	private boolean isManuel = false;

	/**
	 * An empty or null title creates the header label and an edit box with a background image; any
	 * other title creates no header, a plain edit box and a panel background colour.
	 */
	public SpecialEditboxPanel(String title, boolean isPageObjPropertyEnable)
	{
		super(null);
		this.setLayout(null);
		this.isPageObjPropertyEnable = isPageObjPropertyEnable;
		btnSelect = new CustomButton("");
		initButton(btnSelect, "/data/properties/btn_select_pasif.png", "/data/properties/btn_select_aktif.png");
		btnSelect.setVisible(isPageObjPropertyEnable);
		if ((title == null) || (title.compareTo("") == 0))
		{
			lblHeader = new CustomLabel("");
			initHeader(lblHeader, 2);
			textField = new NewCustomEditBox("/data/newItems/4-edit-3.png");
			initTextBox(textField, 2);
		}
		else
		{
			textField = new NewCustomEditBox();
			initTextBox(textField, 2);
			textField.useBackgroundImage = false;
			setBgColor(Theme.selectedBackgroundColor);
		}
		textField.autoFit = true;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		// Children are laid out with relative coordinates: with a header, the label takes the top
		// 20 pixels and the text field sits below it, indented 10 on each side. For example, width
		// 300 and height 60 give a field at (10,20) of 280x40 and a 28-wide button at x = 265, y =
		// 23, height 37.
		super.setBounds_XYWH(x, y, width, height);

		int sx = 0;
		int sy = 0;
		if (lblHeader != null)
		{
			lblHeader.setBounds_XYWH(15, 0, width - 25, 20);
			sy = 20;
			sx = 10;
		}
		if (textField != null)
		{
			textField.setBounds_XYWH(sx, sy, width - 2 * sx, height - sy);
		}
		if (btnSelect != null)
		{
			int u = 5;
			btnSelect.setBounds_XYWH(width - u - 28 - 2, sy + 3, 28, height - sy - 3);
		}
	}

	public void setBounds_XYWH(int x, int y, int width, int height)
	{
		// Only the panel's own y is scaled here, and the button sits 5 pixels further left than in
		// setBounds, e.g. x = 260 for width 300.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

		int sx = 0;
		int sy = 0;
		if (lblHeader != null)
		{
			lblHeader.setBounds(15, 0, width - 25, 20);
			sy = 20;
			sx = 10;
		}
		if (textField != null)
		{
			textField.setBounds(sx, sy, width - 2 * sx, height - sy);
		}
		if (btnSelect != null)
		{
			btnSelect.setBounds(width - 10 - 28 - 2, sy + 3, 28, height - sy - 3);
		}
	}

	public void pokeListener()
	{
		if (itemProperty == null || itemProperty.listener == null)
		{
			return;
		}
		// The current text is written to the property only when the property exists and has a
		// listener.
		itemProperty.setValue(textField.getText());
	}

	public void setAvailableList(boolean textAvailable, boolean pageAvailable, boolean itemAvailable,
			boolean propertyAvailable)
	{
		this.textAvailable = textAvailable;
		// In page-object mode the field is always read-only, because values come from the popup.
		if (this.isPageObjPropertyEnable)
		{
			this.textField.setEditable(false);
		}
		else
		{
			this.textField.setEditable(this.textAvailable);
		}
		this.pageAvailable = pageAvailable;
		this.itemAvailable = itemAvailable;
		this.propertyAvailable = propertyAvailable;
	}

	public void setOwnerAction(Action action)
	{
		this.ownerAction = action;
	}

	public void setHeader(String header)
	{
		this.lblHeader.setText(header);
	}

	public ActionProperty getActionProperty()
	{
		return this.itemProperty;
	}

	public String getText()
	{
		if (this.textField != null)
		{
			return this.textField.getText();
		}
		return "";
	}

	public void setText(String value)
	{
		if (this.textField != null)
		{
			this.textField.setText(value);
		}
	}

	public void setActionProperty(ActionProperty actionProperty)
	{
		this.itemProperty = actionProperty;
		// A null argument is replaced by an empty property, so later code can call itemProperty
		// without a null check; an existing property's text is shown only if it is non-empty.
		if (this.itemProperty == null)
		{
			this.itemProperty = new ActionProperty();
		}
		else
		{
			isManuel = true;
			if (this.itemProperty.toString().compareTo("") != 0)
			{
				this.textField.setText(this.itemProperty.toString());
			}
			isManuel = false;
		}
	}

	public void openPopup()
	{

		this.valueEditPanel = new ValueEditPanel();
		this.valueEditPanel.setItemFilter(null);

		this.valueEditPanel.setListener(this, this.itemProperty);
		if (this.ownerAction != null)
		{
			// The owner action chooses the popup's available lists by the property's name, so
			// itemProperty must be non-null here. Without an owner, the flags from
			// setAvailableList are used.
			this.ownerAction.setPageObjectPropertyAvailableList(this.valueEditPanel, this.itemProperty.name);
		}
		else
		{
			this.valueEditPanel.setAvailableList(this.textAvailable, this.pageAvailable, this.itemAvailable,
					this.propertyAvailable);
		}

		AppController.instance.showValueEditor(this.valueEditPanel, this);
	}

	public void setListWithItemProperty(ActionProperty ip)
	{
		if (this.valueEditPanel != null)
			this.valueEditPanel.setListWithItemProperty(ip);
	}

	public void setValueChangeListener(ChangeListener listener)
	{
		this.valueChangeListener = listener;
	}

	public void setParams(ActionProperty ip, int ip_type, Page currentPage, ItemBase selectedItem,
			String jsp_action, String jsp_owner, Action action)
	{
		// A missing property is replaced by a new one before its values are filled in. Its text is
		// shown with isManuel raised, and only then is the value-change listener told about this
		// panel.
		if (ip == null)
		{
			ip = new ActionProperty();
		}
		ip.setValues(ip_type, currentPage, selectedItem, jsp_action, jsp_owner, action);
		isManuel = true;
		this.textField.setText(ip.toString());
		isManuel = false;
		if (valueChangeListener != null)
		{
			valueChangeListener.onChange(this);
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource().equals(textField))
		{
			// An action from the text field resets the shown text to the property's own string.
			textField.setText(itemProperty.toString());
		}
		else if (ae.getSource().equals(btnSelect))
		{
			openPopup();
		}
	}

	public void onChange(Object sender)
	{
		if (sender == null)
		{
			return;
		}
		// Changes caused by code that sets the text are ignored, so the property is not
		// overwritten by its own echo.
		if (isManuel)
		{
			return;
		}
		if (sender.equals(textField) && itemProperty != null)
		{
			itemProperty.setValue(textField.getText());
		}
	}

	public void update(Observable o, Object arg)
	{
		if (arg instanceof Calendar)
		{
			Calendar date = (Calendar) arg;
			int day = -1;
			int month = -1;
			int year = -1;

			if (date != null)
			{
				// Calendar fields 5, 2 and 1 are day of month, month and year; the month is
				// zero-based, hence the +1, and the parts are joined without zero padding.
				day = date.get(5);
				month = date.get(2) + 1;
				year = date.get(1);
			}
			if (itemProperty instanceof ActionProperty)
			{
				itemProperty.setValue(day + "/" + month + "/" + year);
			}
		}
	}
}
