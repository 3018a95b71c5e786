/*
 * Shows one web service's URL with save, refresh and test buttons above its method list and the
 * parameter panels for the chosen method. setItem loads a DataSourceOptions, fills the URL box and
 * picks which buttons show by whether the service already has methods. Picking a method in the
 * list reaches onChange, which gives the selected DataSourceWriter to both parameter panels and
 * keeps it as currentWebServiceMethod. The test button serializes that method and passes it to
 * AppController with this panel as the DataLoadListener, so progress, reply and error come back to
 * the callbacks at the end. onReturn reports pass or fail and then reloads the parameter panels
 * from the list's selection.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;
import def.Panels.WSMInputParamsPanel;
import def.Panels.WSMOutputParamsPanel;

import j2me.AppController;
import j2me.datasource.DataSourceOptions;
import j2me.datasource.DataSourceWriter;
import j2me.listeners.ChangeListener;
import j2me.listeners.DataLoadListener;
import j2me.managers.ProjectFileManager;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class WebServiceInfoPanel extends BasePanel implements DataLoadListener, ChangeListener, ActionListener {

	public static int PREVIEW_WIDTH = 1012;
	/**
	 * Height of the header strip; the method list and the input panel both start at this y.
	 */
	public static int PREVIEW_HIGHT = 53;
	
	/**
	 * Service on display; it stays null until setItem receives a non-null object.
	 */
	private DataSourceOptions currentItem;
	/**
	 * Method that the test button sends; onChange and refreshAllPanels set it from the list's
	 * selection.
	 */
	private DataSourceWriter currentWebServiceMethod;
	
	//title
	private CustomLabel headerName;
	private NewCustomEditBox textUrl;
	private CustomButton btnSave;
	private CustomButton btnRefresh;
	private CustomButton btnTest;
	
	public WsMethodListPanel wsMethodListPanel;
	private WSMInputParamsPanel wsmInputParamsPanel;
	private WSMOutputParamsPanel wsmOutputParamsPanel;
	
	public WebServiceInfoPanel() {
		super(null);
		setLayout(null);
		
		headerName = new CustomLabel(Theme.urlLabelText);
		initHeader(headerName, 2);
				
		textUrl = new NewCustomEditBox("/data/webservice/url_edit.png");
		initTextBox(textUrl, 2);
		textUrl.autoFit = true;
		
		btnSave = new CustomButton(Theme.saveText);
		initButton(btnSave, "/data/properties/bt_dyn_trk.png", "/data/properties/bt_dyn_trk_o.png");
		
		btnRefresh = new CustomButton("");
		initButton(btnRefresh, "/data/webservice/btn_refresh_pasif.png", "/data/webservice/btn_refresh_aktif.png");
		
		btnTest = new CustomButton("");
		initButton(btnTest, "/data/webservice/test_kapali.png", "/data/webservice/test_kapali_o.png");
		
		// The list and the input panel get this panel as their listener, but onChange reacts only
		// to the list.
		wsMethodListPanel = new WsMethodListPanel();
		wsMethodListPanel.setListener(this);
		add(wsMethodListPanel);
		
		wsmInputParamsPanel = new WSMInputParamsPanel(false);
		wsmInputParamsPanel.setListener(this);
		add(wsmInputParamsPanel);
		
		
		wsmOutputParamsPanel = new WSMOutputParamsPanel(true);
		add(wsmOutputParamsPanel);
		
		
		addMouseListener(new WebServiceInfoPanelMouseListener(this));  
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Only y is scaled; x, width and height pass through, and the children below use fixed
		// pixel positions. The null checks let this run before the constructor has created the
		// children.
		super.setBounds(x, ScaleManager.getInstance().scale(y), width, height);
		if (headerName != null) {
			headerName.setBounds(20, 19, 40, 30);
		}
		if (textUrl != null) {
			textUrl.setBounds(60, 17, 553, 32);
		}
		if (btnSave != null) {
			// btnSave and btnRefresh share x 630; setItem shows only one of them at a time.
			btnSave.setBounds(630, 21, 42, 22);
		}
		if (btnRefresh != null) {
			btnRefresh.setBounds(630, 20, 28, 27);
		}
		if (btnTest != null) {
			// Right-aligned, so the 136-pixel button ends at the panel's right edge.
			btnTest.setBounds(width - 136, 12, 136, 53);
		}
		
		if (wsMethodListPanel != null) {
			// The list fills the height under the header less a 10-pixel margin, e.g. height 600
			// gives 600 - 53 - 10 = 537.
			wsMethodListPanel.setBounds(10, PREVIEW_HIGHT, wsMethodListPanel.PANEL_WIDTH, height - PREVIEW_HIGHT - 10);
		}
		
		if (wsmInputParamsPanel != null) {
			// Placed right of the list with a 20-pixel gap; e.g. width 1012 with a 257-wide list
			// gives x 277 and width 715.
			wsmInputParamsPanel.setBounds(wsMethodListPanel.PANEL_WIDTH + 20, PREVIEW_HIGHT, width - wsMethodListPanel.PANEL_WIDTH - 40, wsmInputParamsPanel.PANEL_HEIGHT);
		}
		
		if (wsmOutputParamsPanel != null) {
			// The output panel sits 20 pixels below the input panel; the constructor creates the
			// input panel before this one, so it exists whenever this branch runs.
			int spaceY = PREVIEW_HIGHT + 20 + wsmInputParamsPanel.PANEL_HEIGHT;
			wsmOutputParamsPanel.setBounds(wsMethodListPanel.PANEL_WIDTH + 20, 
					spaceY, 
					width - wsMethodListPanel.PANEL_WIDTH - 40,
					height - spaceY - 10
			);
		}
	}
	
	@Override
	public void initButton(CustomButton customButton, String res, String resSelected) {
		super.initButton(customButton, res, resSelected);
		customButton.normalTextColor = Theme.buttonTextColor;
		customButton.selectedTextColor = Theme.buttonTextColor; 
		
	}
	
	/**
	 * A null argument is stored but leaves the URL box, buttons and child panels as they were.
	 */
	public void setItem(DataSourceOptions obj) {
		this.currentItem = obj;
		if (this.currentItem != null) {
			
			textUrl.setText(obj.getUrl());
			
			// A service that has methods gets refresh and test; one without methods gets only
			// save.
			if (obj.getMethods().size() > 0) {
				btnSave.setVisible(false);
				btnRefresh.setVisible(true);
				btnTest.setVisible(true);
			} else {
				btnSave.setVisible(true);
				btnRefresh.setVisible(false);
				btnTest.setVisible(false);
			}
			
			wsMethodListPanel.setItem(currentItem);
			wsMethodListPanel.setVisible(true);
			// The parameter panels stay hidden until a method is picked in the list.
			wsmInputParamsPanel.setVisible(false);
			wsmOutputParamsPanel.setVisible(false);
		}
	}
	
	public void setCurrentWebServiceMethod(DataSourceWriter obj) {
		currentWebServiceMethod = obj;
	}
	
	/**
	 * Any exception from serializing or starting the test is caught and dropped, so no message
	 * appears in that case.
	 */
	public void checkWSMethod() {
		try {
			String str = ProjectFileManager.currentInstance.serializeDataSource(currentWebServiceMethod, null);
			AppController.instance.testWebServiceMethod(str, this);
		} catch (Exception e){}
	}
	
	
	@Override
	public void setVisible(boolean status) {
		super.setVisible(status);
		
		// Hiding cascades to the three child panels; showing does not re-show them, since setItem
		// and onChange decide that.
		if (status == false) {
			if (wsMethodListPanel != null) {
				wsMethodListPanel.setVisible(false);
			}
			
			if (wsmInputParamsPanel != null) {
				wsmInputParamsPanel.setVisible(false);
			}
			
			if (wsmOutputParamsPanel != null) {
				wsmOutputParamsPanel.setVisible(false);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnSave)) {
			// The trimmed URL is registered under the fixed name "ws".
			String url = textUrl.getText().trim();
			AppController.instance.addWebService("ws", url);
		} else if (e.getSource().equals(btnRefresh)) {
			try {
				// The id is sent as a string; if currentItem is null, the exception is caught.
				AppController.instance.updateWebService(currentItem.getId() + "");
			} catch (Exception e1) {
			}
		} else if (e.getSource().equals(btnTest)) {
			checkWSMethod();
		}
	}

	@Override
	public void onChange(Object source) {
		// The list's selectedItem is cast to DataSourceWriter, so the list must hold method
		// objects.
		if (source != null && source.equals(wsMethodListPanel)) {
			wsmInputParamsPanel.setVisible(true);
			wsmInputParamsPanel.setWSMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
			
			wsmOutputParamsPanel.setVisible(true);
			wsmOutputParamsPanel.setWSMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
			setCurrentWebServiceMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
		}
	}

	/**
	 * Reapplies the list's current selection to both parameter panels, which onReturn uses after a
	 * test; does nothing before setItem.
	 */
	public void refreshAllPanels() {
		if (currentItem != null) {
			wsmInputParamsPanel.setWSMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
			
			wsmOutputParamsPanel.setWSMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
			setCurrentWebServiceMethod((DataSourceWriter) wsMethodListPanel.selectedItem);
		}
	}

	@Override
	public void onProgress(int i) {
		AppController.waitingPopUp.onProgress(i);
	}

	@Override
	public void onReturn(byte[] data) {
		String str = new String(data);
		String message;
		// A test passes only when the reply text contains Tested="1"; anything else, an empty
		// reply included, is shown as a failure.
		if (str.indexOf("Tested=\"1\"") != -1) {
			message = Theme.testSuccessMessage;
			AppController.waitingPopUp.setMessage(Theme.successTitle, message);
		} else {
			message = Theme.testFailedMessage;
			AppController.waitingPopUp.setMessage(Theme.errorTitle, message);
		}
	
		refreshAllPanels();
	}

	@Override
	public void onError(Exception e, boolean isAdded) {
		// The error goes both to a modal dialog and to the waiting popup.
		JOptionPane.showMessageDialog(null, Theme.errorTitle + " : " + e.getMessage(), Theme.errorDialogTitle,JOptionPane.ERROR_MESSAGE);
		AppController.waitingPopUp.onError(e, isAdded);
	}

	@Override
	public void onHttpConnect(String url) {
		AppController.waitingPopUp.onHttpConnect(url);
	}
}
