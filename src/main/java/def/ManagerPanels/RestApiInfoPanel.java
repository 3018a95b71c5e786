/*
 * Edits one REST data source: its name, URL, request type and content type, plus authorization,
 * header, input-parameter and output-parameter sub-panels that all read the same
 * DataSourceOptions. setItem must run before edits or tests, because onChange, checkWSMethod and
 * refreshAllPanels all work on currentItem. The test button runs the request either directly
 * through ApiClient in local mode or remotely through AppController. Either way, results come back
 * through the DataLoadListener callbacks that drive the shared waiting popup. The raw result text
 * is kept in a hidden text area, which the Request/Response button shows or hides once a result
 * exists.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.RestApiAuthorizationPanel;
import def.Panels.RestApiHeadersPanel;
import def.Panels.RestApiInputParamsPanel;
import def.Panels.WSMOutputParamsPanel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.listeners.DataLoadListener;
import j2me.datasource.DataSourceOptions;
import j2me.managers.ApiClient;
import j2me.managers.ProjectFileManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

public class RestApiInfoPanel extends BasePanel implements DataLoadListener, ChangeListener, ActionListener {

	public static int PREVIEW_WIDTH = 1012;
	/**
	 * Y position where the row of three sub-panels starts; the output table is placed 20 pixels
	 * further below the headers panel.
	 */
	public static int PREVIEW_HIGHT = 80;

	private DataSourceOptions currentItem;

	private CustomLabel headerName;
	private NewCustomEditBox textName;
	private CustomLabel headerUrl;
	private NewCustomEditBox textUrl;
	private CustomCombobox cmbRequestTypes;
	private CustomCombobox cmbContentTypes;

	/**
	 * Created at field initialisation rather than in the constructor, so it can be the first child
	 * added and sit at the front of the Swing z-order, covering the other controls when shown.
	 */
	private CustomTextArea textArea = new CustomTextArea();

	private CustomButton btnTest;
	private CustomButton btnRequestResponse;

	private RestApiAuthorizationPanel authorizationPanel;
	private RestApiHeadersPanel headersPanel;
	private RestApiInputParamsPanel inputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;

	public RestApiInfoPanel() {
		super(null);

		textArea.setVisible(false);
		textArea.setLineWrap(true);

		add(textArea);

		headerName = new CustomLabel(Theme.nameLabel);
		initHeader(headerName, 4);

		textName = new NewCustomEditBox("/data/newItems/4-edit-2.png");
		initTextBox(textName, 2);

		headerUrl = new CustomLabel(Theme.urlLabel);
		initHeader(headerUrl, 4);

		textUrl = new NewCustomEditBox("/data/webservice/url_edit.png");
		initTextBox(textUrl, 2);
		textUrl.autoFit = true;

		cmbRequestTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 1);
		initComboBox(cmbRequestTypes);

		cmbContentTypes = new CustomCombobox(CustomCombobox.TYPE_GENERIC, 1);
		initComboBox(cmbContentTypes);

		btnTest = new CustomButton("");
		initButton(btnTest, "/data/webservice/test_kapali.png", "/data/webservice/test_kapali_o.png");

		btnRequestResponse = new CustomButton("Request/Response");
		initButton(btnRequestResponse, "/data/properties/bt_local.png", "/data/properties/bt_local_basili.png");
		btnRequestResponse.setVisible(false);

		authorizationPanel = new RestApiAuthorizationPanel();
		authorizationPanel.setListener(this);
		add(authorizationPanel);

		headersPanel = new RestApiHeadersPanel();
		headersPanel.setListener(this);
		add(headersPanel);

		inputParamsPanel = new RestApiInputParamsPanel();
		inputParamsPanel.setListener(this);
		add(inputParamsPanel);

		wsmOutputParamsPanel = new WSMOutputParamsPanel(true);
		add(wsmOutputParamsPanel);

		addMouseListener(new RestApiInfoPanelMouseListener(this));
	}

	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled; x, width and height are used as given, and the children below are laid
		// out in unscaled pixels.
		super.setBounds(x, ScaleManager.getInstance().scale(y), w, h);

		if (textArea != null) {
			// The text area starts under the Request/Response button (y 30) and fills the rest of
			// the panel.
			textArea.setBounds(10, 10 + 20, w - 7 - 10, h - 30 - 10);
		}

		if (headerName != null) {
			headerName.setBounds(0 + 10, 39, 45, 30);
		}
		if (textName != null) {
			textName.setBounds(0 + 60, 39, 150, 30);
		}

		if (headerUrl != null) {
			headerUrl.setBounds(0 + 225, 39, 40, 30);
		}
		if (textUrl != null) {
			textUrl.setBounds(0 + 270, 37, 475, 32);
		}

		if (cmbRequestTypes != null) {
			cmbRequestTypes.setBounds(0 + 760, 37, 79, 32);
		}
		if (cmbContentTypes != null) {
			cmbContentTypes.setBounds(0 + 845, 37, 79, 32);
		}

		if (btnTest != null) {
			// Anchored to the right edge, 3 pixels in, so it follows the panel width while the
			// edit boxes keep fixed positions.
			btnTest.setBounds(w - 3 - 136, 32, 136, 53);
		}
		if (btnRequestResponse != null) {
			btnRequestResponse.setBounds(w - 7 - 126, 0, 127, 28);
		}

		if (authorizationPanel != null) {
			// The width is split into twelfths: authorization gets 3, headers 4 and input params
			// 5. For w = 1012, w/12 = 84, giving x = 5 / width 242, x = 257 / width 326 and x =
			// 593 / width 410. The 4 pixels lost to integer division stay empty on the right.
			authorizationPanel.setBounds(0 + 5, PREVIEW_HIGHT, (w / 12) * 3 - 10, authorizationPanel.PANEL_HEIGHT);
		}

		if (headersPanel != null) {
			headersPanel.setBounds(0 + (w / 12) * 3 + 5, PREVIEW_HIGHT, (w / 12) * 4 - 10, headersPanel.PANEL_HEIGHT);
		}

		if (inputParamsPanel != null) {
			inputParamsPanel.setBounds(0 + (w / 12) * 7 + 5, PREVIEW_HIGHT, (w / 12) * 5 - 10, inputParamsPanel.PANEL_HEIGHT);
		}

		if (wsmOutputParamsPanel != null) {
			// Only the headers panel's height sets the output table's top, so the other two
			// sub-panels are assumed not to be taller.
			int top = PREVIEW_HIGHT + 20 + headersPanel.PANEL_HEIGHT;
			wsmOutputParamsPanel.setBounds(0 + 10, top, w - 10 - 20, h - top - 10);
		}

	}

	@Override
	public void initButton(CustomButton btn, String normalImg, String selectedImg) {
		super.initButton(btn, normalImg, selectedImg);
		btn.normalTextColor = Theme.textColor;
		btn.selectedTextColor = Theme.textColor;
	}

	public void setItem(DataSourceOptions dataSourceOptions) {
		currentItem = dataSourceOptions;
		// A null item leaves the fields showing the previous values, and refreshAllPanels then
		// does nothing.
		if (currentItem != null) {
			textUrl.setText(currentItem.getUrl());
			textName.setText(currentItem.getName());
			// The models are rebuilt from the static option arrays on every call, and only then is
			// the item's stored value selected.
			cmbRequestTypes.setModel(new DefaultComboBoxModel<String>(DataSourceOptions.REQUEST_TYPES));
			cmbRequestTypes.setSelectedItem(currentItem.getRequestType());
			cmbContentTypes.setModel(new DefaultComboBoxModel<String>(DataSourceOptions.CONTENT_TYPES));
			cmbContentTypes.setSelectedItem(currentItem.getContentType());

			// The previous item's test output is hidden so it is not shown against the newly
			// selected item.
			textArea.setVisible(false);
			btnRequestResponse.setVisible(false);
		}

		refreshAllPanels();

	}

	public void refreshAllPanels() {
		// Pushes currentItem into every sub-panel. The output table is reloaded from the item's WS
		// method, so it shows whatever response structure updateResponse last stored.
		if (currentItem != null) {
			headersPanel.refreshTable(currentItem);
			inputParamsPanel.refreshTable(currentItem);
			authorizationPanel.setItem(currentItem);
			wsmOutputParamsPanel.loadWSTable(currentItem.getWsMethod());
		}
	}

	public void checkWSMethod() {
		try {
			// Ending any cell edit still in progress commits the typed value into the tables
			// before the request is built from currentItem.
			if (inputParamsPanel != null) {
				inputParamsPanel.stopCellEditing();
			}

			if (headersPanel != null) {
				headersPanel.stopCellEditing();
			}

			AppController.instance.showWaitingPopUp("Test Web Service Method");

			// In local mode the call returns the result text directly, and it is shown at once. In
			// remote mode the serialized method and data source are sent off, and the answer
			// arrives later through onReturn.
			if (AppController.localMode) {
				setCheckRestApiResult(ApiClient.getInstance().executeWebService(currentItem, this));
			} else {
				AppController.instance.testRestApi(ProjectFileManager.currentInstance.serializeDataSource(currentItem.getWsMethod(), currentItem), this);
			}
		} catch (Exception ex) {
			// Any failure while starting the test is routed through onReturn as the theme's error
			// text, so the popup shows an error and the panels still refresh.
			onReturn((Theme.errorText).getBytes());
		}
	}

	public void setCheckRestApiResult(String results) {

		if (textArea != null) {
			textArea.setText(results);
		}

		// Only the toggle button is revealed; the text area itself stays hidden until the user
		// clicks it.
		btnRequestResponse.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnTest)) {
			checkWSMethod();
		} else if (e.getSource().equals(btnRequestResponse)) {
			if (textArea.isVisible()) {
				textArea.setVisible(false);
			} else {
				textArea.setVisible(true);
			}
		}

	}

	@Override
	public void onChange(Object e) {
		// The argument is the component that changed; its new value is copied straight into
		// currentItem.
		if (e != null) {
			if (e.equals(textUrl)) {
				currentItem.setUrl(textUrl.getText());
			} else if (e.equals(textName)) {
				currentItem.setName(textName.getText());
			} else if (e.equals(cmbRequestTypes)) {
				currentItem.setRequestType((String) cmbRequestTypes.getSelectedItem());
			} else if (e.equals(cmbContentTypes)) {
				currentItem.setContentType((String) cmbContentTypes.getSelectedItem());
			}
		}
	}

	@Override
	public void onProgress(int val) {
		// Progress, error and connect events are passed to the waiting popup opened in
		// checkWSMethod.
		AppController.waitingPopUp.onProgress(val);
	}

	@Override
	public void onReturn(byte[] data) {
		// Null data is treated as an empty result, which counts as a failure below.
		String result = "";
		if (data != null) {
			result = new String(data);
		}

		String title = "";
		// A response counts as a success only if it contains the text Tested="1". Anything else,
		// including the error text sent from checkWSMethod, shows the raw result as the error
		// message.
		if (result.indexOf("Tested=\"1\"") != -1) {
			title = Theme.successText;
			AppController.waitingPopUp.setMessage(Theme.successTitle, Theme.successText);
		} else {
			title = Theme.errorText;
			AppController.waitingPopUp.setMessage(Theme.errorTitle, result);
		}

		if (currentItem != null) {
			// After either outcome, the item updates its stored response and every sub-panel is
			// reloaded so the output table reflects it.
			currentItem.updateResponse();
		}

		refreshAllPanels();
	}

	@Override
	public void onError(Exception ex, boolean showPopup) {
		AppController.waitingPopUp.onError(ex, showPopup);
	}

	@Override
	public void onHttpConnect(String msg) {
		AppController.waitingPopUp.onHttpConnect(msg);
	}
}
