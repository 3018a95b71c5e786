/*
 * Edits the authorization settings of one data-source options object. A combo box picks the
 * authorization type, and two text fields hold the credential pair. setItem binds the object and
 * fills the controls. After that, onChange writes each control change straight back into that same
 * object, so setItem must run before any change arrives. setVisibleConsumer links the parts: it
 * hides the credential fields for the no-auth type and relabels them as username and password for
 * basic auth, or as consumer key and secret for OAuth.
 */
package def.Panels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceOptions;
import j2me.managers.Messages;
import j2me.managers.ScaleManager;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

//RestApiAuthorizationPanel
public class RestApiAuthorizationPanel extends BasePanel implements ChangeListener, ActionListener {
	private int selectedRowIndex = 0;
	private DataSourceOptions currentRestApi;

	private CustomCombobox cmbAuthorizationTypes;
	private CustomLabel headerAdd;

	private CustomLabel headerConsumerKey;
	private NewCustomEditBox textConsumerKey;

	private CustomLabel headerConsumerSecret;
	private NewCustomEditBox textConsumerSecret;

	public RestApiAuthorizationPanel() {
		super(null);
		setLayout(null);

		// Fixed height for the inherited field; the lowest child, the secret field, ends at y 210,
		// well inside 265.
		PANEL_HEIGHT = 265;

		this.headerAdd = new CustomLabel(Messages.LABEL_AUTHORIZATION_TYPE);
		initHeader(headerAdd, SwingConstants.LEFT);

		this.cmbAuthorizationTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 3);
		initComboBox(cmbAuthorizationTypes);

		this.headerConsumerKey = new CustomLabel(Messages.LABEL_CONSUMER_KEY);
		initHeader2(headerConsumerKey, SwingConstants.LEFT);
		this.textConsumerKey = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(textConsumerKey, SwingConstants.LEFT);

		this.headerConsumerSecret = new CustomLabel(Messages.LABEL_CONSUMER_SECRET);
		initHeader2(headerConsumerSecret, SwingConstants.LEFT);
		this.textConsumerSecret = new NewCustomEditBox("/data/newItems/4-edit-3.png");
		initTextBox(textConsumerSecret, SwingConstants.LEFT);

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only the panel's own y goes through the scale manager; child positions are fixed pixels.
		// Labels and the combo box stretch to the width minus a 10-pixel margin on each side, so a
		// 300-wide panel gives 280-wide labels, while both text fields stay 225 wide.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);

		// The null checks let this override run before the constructor has created the children,
		// for instance if it is invoked during superclass construction.
		if (headerAdd != null)
			headerAdd.setBounds(10, 4, width - 20, 20);

		if (cmbAuthorizationTypes != null)
			cmbAuthorizationTypes.setBounds(10, 35, width - 20, 32);

		if (headerConsumerKey != null)
			headerConsumerKey.setBounds(10, 80, width - 20, 30);
		if (textConsumerKey != null)
			textConsumerKey.setBounds(10, 110, 225, 30);

		if (headerConsumerSecret != null)
			headerConsumerSecret.setBounds(10, 150, width - 20, 30);
		if (textConsumerSecret != null)
			textConsumerSecret.setBounds(10, 180, 225, 30);
	}

	@Override
	public void initHeader(JLabel lbl, int align) {
		lbl.setFont(new Font(Messages.FONT_NAME, Font.BOLD, ScaleManager.getInstance().scaleFont(16)));
		lbl.setHorizontalAlignment(align);
		lbl.setForeground(Messages.COLOR_HEADER);
		this.add(lbl);
	}

	/**
	 * Same as initHeader but with plain 15-point text in the label color, used for the two field
	 * captions that setVisibleConsumer may relabel.
	 */
	public void initHeader2(JLabel lbl, int align) {
		lbl.setFont(new Font(Messages.FONT_NAME, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
		lbl.setHorizontalAlignment(align);
		lbl.setForeground(Messages.COLOR_LABEL);
		this.add(lbl);
	}

	// Datasource
	public void setItem(DataSourceOptions dsOptions) {

		// Only the reference is kept, so later onChange edits land on the caller's object; on null
		// nothing else runs and the controls keep their previous values.
		currentRestApi = dsOptions;

		if (currentRestApi != null) {
			// The model is rebuilt from the full type list on every call, before the stored type
			// is selected in it.
			this.cmbAuthorizationTypes.setModel(new DefaultComboBoxModel(DataSourceOptions.AUTHORIZATION_TYPES));
			this.cmbAuthorizationTypes.setSelectedItem(currentRestApi.getAuthorizationType());
			setVisibleConsumer(currentRestApi.getAuthorizationType());

			if (currentRestApi.getAuthorizationType().compareTo(DataSourceOptions.AUTH_NONE) != 0) {
				this.textConsumerKey.setText(currentRestApi.getConsumerKey());
				this.textConsumerSecret.setText(currentRestApi.getConsumerSecret());
			}
		}

	}

	/**
	 * Every type except AUTH_NONE shows both caption-and-field pairs.
	 */
	public void setVisibleConsumer(String authoType) {
		boolean val = authoType.compareTo(DataSourceOptions.AUTH_NONE) != 0;

		headerConsumerKey.setVisible(val);
		textConsumerKey.setVisible(val);
		headerConsumerSecret.setVisible(val);
		textConsumerSecret.setVisible(val);

		// Choosing none clears the stored credentials on the bound object rather than just hiding
		// them; any other type reloads the fields from the object.
		if (authoType.compareTo(DataSourceOptions.AUTH_NONE) == 0) {
			if (currentRestApi != null) {
				currentRestApi.clearConsumerData();
			}
		} else {
			if (currentRestApi != null) {
				textConsumerKey.setText(currentRestApi.getConsumerKey());
				textConsumerSecret.setText(currentRestApi.getConsumerSecret());
			}
		}

		// Types other than basic and OAuth leave the captions as they last were.
		if (authoType.compareTo(DataSourceOptions.AUTH_BASIC) == 0) {
			headerConsumerKey.setText(Messages.LABEL_USERNAME);
			headerConsumerSecret.setText(Messages.LABEL_PASSWORD);
		} else if (authoType.compareTo(DataSourceOptions.AUTH_OAUTH) == 0) {
			headerConsumerKey.setText(Messages.LABEL_CONSUMER_KEY);
			headerConsumerSecret.setText(Messages.LABEL_CONSUMER_SECRET);
		}
	}

	@Override
	public void onChange(Object a) {
		// Dispatches on which control changed; it expects setItem to have bound a non-null object
		// first.
		if (a != null) {

			if (a.equals(cmbAuthorizationTypes)) {
				// The type is stored before setVisibleConsumer runs, so the clearing or reloading
				// it does acts on the updated object.
				currentRestApi.setAuthorizationType((String) cmbAuthorizationTypes.getSelectedItem());
				setVisibleConsumer((String) cmbAuthorizationTypes.getSelectedItem());
			}

			else if (a.equals(textConsumerKey)) {
				currentRestApi.setConsumerKey(textConsumerKey.getText());
			}

			else if (a.equals(textConsumerSecret)) {
				currentRestApi.setConsumerSecret(textConsumerSecret.getText());
			}

		}
	}

}
