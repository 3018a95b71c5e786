/*
 * Hosts the web service manager's content: a header with an icon and a close button above a SOAP
 * list/info pair and a REST list/info pair. A selection in either list returns through onChange
 * and shows the item in the matching info panel while hiding the other one. openPreviewPanel does
 * the same for a given item, choosing the side by its isWebService flag. openSoap and openRestful
 * switch lists and hide both info panels, and the constructor starts on the REST side. Only the
 * close button triggers an action here.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.AppController;
import j2me.listeners.ChangeListener;
import j2me.datasource.DataSourceOptions;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class WebServiceCenterPanel extends CustomImagePanel implements ChangeListener, ActionListener {

    /**
     * Height of the header strip. The header, icon and close button are centred in it at (44 - 22)
     * / 2 = 11.
     */
    private static int HEADER_HIGHT = 44;
    private static WebServiceCenterPanel instance;
    public int PANEL_HEIGHT = 757;
    public int PANEL_WIDTH = 1417;
    public DataSourceOptions currentItem;
    private CustomImage imgIcon;
    private CustomLabel header;
    private CustomButton btnClose;
    public WebServiceListPanel webserviceListPanel;
    public WebServiceInfoPanel webserviceInfoPanel;
    public RestApiListPanel restApiListPanel;
    public RestApiInfoPanel restApiInfoPanel;

    public WebServiceCenterPanel() {
        super("/data/datasource/genel_zemin.png");

        setLayout(null);

        instance = this;

        initHeader();

        imgIcon = new CustomImage();
        initSperator(imgIcon, "/data/webservice/icon.png");

        btnClose = new CustomButton("");
        initButton(btnClose, "/data/resources/close.png", "/data/resources/close_basili.png");

        webserviceListPanel = new WebServiceListPanel();
        webserviceListPanel.setListener(this);
        add(webserviceListPanel);

        webserviceInfoPanel = new WebServiceInfoPanel();
        add(webserviceInfoPanel);

        restApiListPanel = new RestApiListPanel();
        restApiListPanel.setListener(this);
        add(restApiListPanel);

        restApiInfoPanel = new RestApiInfoPanel();
        add(restApiInfoPanel);

        openRestful();

        addMouseListener(new WebServiceCenterPanelMouseListener(this));
    }

    public static WebServiceCenterPanel getInstance() {
        if (instance == null) {
            instance = new WebServiceCenterPanel();
        }
        return instance;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Only this panel's own bounds pass through ScaleManager; the children below are placed
        // from the width and height as given.
        super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));

        if (header != null) {
            header.setBounds(55, (HEADER_HIGHT - 22) / 2, width - 36, 22);
        }

        if (imgIcon != null) {
            imgIcon.setBounds(18, (HEADER_HIGHT - 22) / 2, 25, 22);
        }

        if (btnClose != null) {
            btnClose.setBounds(width - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
        }

        if (webserviceListPanel != null) {
            // The SOAP list starts 55 below the header at y 99, and its info panel starts at x 345
            // beside it.
            webserviceListPanel.setBounds(7, HEADER_HIGHT + 55, webserviceListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 55 - 10);
        }

        if (webserviceInfoPanel != null) {
            webserviceInfoPanel.setBounds(345, HEADER_HIGHT + 55, width - 345, height - HEADER_HIGHT - 55 - 10);
        }

        if (restApiListPanel != null) {
            // The REST list starts directly under the header at y 44, and its info panel starts 30
            // lower at y 74. With height 757 the list is 757 - 44 - 10 = 703 high.
            restApiListPanel.setBounds(7, HEADER_HIGHT + 0, webserviceListPanel.PANEL_WIDTH, height - HEADER_HIGHT - 0 - 10);
        }

        if (restApiInfoPanel != null) {
            restApiInfoPanel.setBounds(345, HEADER_HIGHT + 30, width - 345, height - HEADER_HIGHT - 30 - 10);
        }
    }

    public void refreshList() {

        if (webserviceListPanel != null) {
            webserviceListPanel.refreshList();
        }

        if (restApiListPanel != null) {
            restApiListPanel.refreshList();
        }
    }

    public void initHeader() {
        header = new CustomLabel(Theme.webServicesTitle);
        header.setFont(new Font(Theme.fontName, 0, ScaleManager.getInstance().scaleFont(14)));
        header.setForeground(Theme.titleColor);
        header.setHorizontalAlignment(SwingConstants.LEFT);
        header.setVerticalAlignment(SwingConstants.CENTER);
        add(header);
    }

    public void initSperator(CustomImage image, String path) {
        image.setImage(path);
        add(image);
    }

    /**
     * Gives each button a provisional 45 by 35 box at (10,10). setBounds later moves the close
     * button into the header.
     */
    public void initButton(CustomButton button, String deselected, String selected) {
        button.setImage(deselected);
        button.setImageSelected(selected);
        button.addActionListener(this);
        button.setBounds(10, 10, 45, 35);
        add(button);
    }

    /**
     * Shows the SOAP list and hides both info panels, so no earlier item stays on screen before a
     * new selection.
     */
    public void openSoap() {
        webserviceListPanel.setVisible(true);
        webserviceInfoPanel.setVisible(false);

        restApiListPanel.setVisible(false);
        restApiInfoPanel.setVisible(false);
    }

    public void openRestful() {
        webserviceListPanel.setVisible(false);
        webserviceInfoPanel.setVisible(false);

        restApiListPanel.setVisible(true);
        restApiInfoPanel.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnClose)) {
            AppController.instance.closeWebServiceManager();
        }
    }

    /**
     * Null items are ignored. Otherwise isWebService sends the item to the SOAP info panel, and
     * any other item goes to the REST one.
     */
    public void openPreviewPanel(DataSourceOptions item) {
        if (item != null) {
            if (item.isWebService()) {
                openWebservicePreviewPanel(item);
            } else {
                openRestApiPreviewPanel(item);
            }
        }
    }

    /**
     * Showing one info panel hides the other, so at most one item preview is visible after each
     * call.
     */
    public void openWebservicePreviewPanel(DataSourceOptions webserviceItem) {
        webserviceInfoPanel.setItem(webserviceItem);
        webserviceInfoPanel.setVisible(true);

        restApiInfoPanel.setVisible(false);
    }

    public void openRestApiPreviewPanel(DataSourceOptions webserviceItem) {
        restApiInfoPanel.setItem(webserviceItem);
        restApiInfoPanel.setVisible(true);

        webserviceInfoPanel.setVisible(false);
    }

    public void closePreviewPanel() {

        if (webserviceInfoPanel != null) {
            webserviceInfoPanel.setVisible(false);
        }

        if (restApiInfoPanel != null) {
            restApiInfoPanel.setVisible(false);
        }
    }

    /**
     * Called by a list panel after its selection changes. The sender picks which list's
     * selectedItem is cast to DataSourceOptions. A null or unknown sender does nothing.
     */
    @Override
    public void onChange(Object sender) {
        if (sender != null) {
            if (sender.equals(webserviceListPanel)) {
                openWebservicePreviewPanel((DataSourceOptions) (webserviceListPanel.selectedItem));
            } else if (sender.equals(restApiListPanel)) {
                openRestApiPreviewPanel((DataSourceOptions) (restApiListPanel.selectedItem));
            }
        }
    }

    public void onDoubleClicked(Object sender) {
    }
}
