/*
 * Phone-shaped preview panel that hosts the preview ScreenManager together with log, barcode,
 * dialog, progress and combobox overlays. The constructor publishes itself and its overlays
 * through static fields, so a second construction replaces them all. open sizes the phone from the
 * requested screen size, resets media, resources and session, and makes the preview manager the
 * active ScreenManager. closePopup stops the preview and hands control back to
 * AppController.screenManager. setBounds centres the phone image and lays out every overlay
 * relative to it.
 */
package def.Popups;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;
import def.Panels.BarcodeSendPanel;
import def.Panels.LogListPanel;

import j2me.Action;
import j2me.AppController;
import j2me.Event;
import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.action.IsContentUpdateAvailableAction;
import j2me.items.ComboBox;
import j2me.managers.IdCategory;
import j2me.managers.ResourceManager;
import j2me.managers.ScaleManager;
import j2me.managers.SessionManager;

import java.awt.event.ActionEvent;

public class SimulatorPopUp extends BasePanel{

	public static SimulatorPopUp instance;
	private CustomImage imgPhoneBg;
	private CustomButton btnBack, btnClose;
	
	/**
	 * Outer size of the phone image; the screen area inside is 75 narrower and 125 shorter, and
	 * open adds exactly those margins back.
	 */
	public int PANEL_HEIGHT	=	811, 
			   PANEL_WIDTH	=	471;
	
	public static LogListPanel logListPanel;
	public static DialogPopup dialogPopup;
	public static ProgressDialog  progressDialog;
	public static ComboItemsPopUp comboItemsPopUp;
	public static BarcodeSendPanel barcodeSendPanel;
	
	public SimulatorPopUp(){
		super("/data/run/background.png");
		instance = this;
		addMouseListener(new SimulatorPopUpListener(this));
		
		logListPanel = new LogListPanel();
		add(logListPanel);
		
		barcodeSendPanel = new BarcodeSendPanel();
		add(barcodeSendPanel);
		barcodeSendPanel.setVisible(false);
		
		dialogPopup	=	new DialogPopup();
		add(dialogPopup);
		dialogPopup.setVisible(false);
		
		progressDialog = new ProgressDialog();
		add(progressDialog);
		progressDialog.setVisible(false);
		
		comboItemsPopUp = new ComboItemsPopUp();
		add(comboItemsPopUp);
		comboItemsPopUp.setVisible(false);
		
		// Added after the overlays, so in Swing's z-order the overlays paint above the preview
		// screen, and the phone image added later sits beneath both.
		add(AppController.previewScreenManager);

		initButton(btnBack = new CustomButton(""), "/data/run/bt_back.png", "/data/run/bt_back_o.png");
		initButton(btnClose = new CustomButton(""), "/data/run/bt_home.png", "/data/run/bt_home_o.png");
		
		initSperator(imgPhoneBg = new CustomImage(), "/data/run/phone_zemin.png");
		imgPhoneBg.autoFit = true;
	}

	public static SimulatorPopUp getInstance()
	{
		// Lazily builds the panel; because the constructor also assigns instance, any direct
		// construction becomes the instance returned here.
		if (instance == null) 
			instance	=	new SimulatorPopUp();
		return instance;
	}

	@Override
    public void setBounds(int x, int y, int width, int height) {
		// Only y is scaled. Screen overlays use the inner screen area: with width 1000, height 800
		// and a 395 by 605 phone, they sit at x (1000-320)/2 = 340 and y (800-605)/2+50 = 147, 320
		// by 480 in size.
		super.setBounds(x,ScaleManager.getInstance().scale(y),width,height);
		if(dialogPopup!=null)
			dialogPopup.setBounds((width - (PANEL_WIDTH-75))/2, (height - PANEL_HEIGHT)/2+50,PANEL_WIDTH-75,PANEL_HEIGHT-125);
		
		if(logListPanel!=null)
			logListPanel.setBounds(0, 10, logListPanel.PANEL_WIDTH, height-20);
		
		if(barcodeSendPanel!=null)
			barcodeSendPanel.setBounds((width + PANEL_WIDTH)/2, (height - PANEL_HEIGHT)/2+50,
							( (BarcodeSendPanel)barcodeSendPanel).PANEL_WIDTH,
							( (BarcodeSendPanel)barcodeSendPanel).PANEL_HEIGHT);
		if(progressDialog!=null)
			progressDialog.setBounds((width - ((ProgressDialog) progressDialog).PANEL_WIDTH)/2, 
									 (height - ((ProgressDialog) progressDialog).PANEL_HEIGHT)/2, 
									  ((ProgressDialog) progressDialog).PANEL_WIDTH,
									  ((ProgressDialog) progressDialog).PANEL_HEIGHT);
		
		if(comboItemsPopUp!=null)
			comboItemsPopUp.setBounds((width - (PANEL_WIDTH-75))/2, (height - PANEL_HEIGHT)/2+50,PANEL_WIDTH-75,PANEL_HEIGHT-125);
		
		if(imgPhoneBg!=null)
			imgPhoneBg.setBounds((width - PANEL_WIDTH)/2, (height - PANEL_HEIGHT)/2, PANEL_WIDTH, PANEL_HEIGHT);
		// The back button sits 65 in from the phone's right and bottom edges, nudged down by two
		// thirds of its 21 height, which is 14.
		int indent = 65, btnHeight = 21, btnWidth = 33;
		if(btnBack!=null)
			btnBack.setBounds((width + PANEL_WIDTH)/2 - indent - btnWidth, (height + PANEL_HEIGHT)/2 - indent + btnHeight*2/3, btnWidth, btnHeight);
		btnHeight = 28; btnWidth = 87;
		if(btnClose!=null)
			btnClose.setBounds((width - btnWidth)/2, (height + PANEL_HEIGHT)/2 - 30 - 24, btnWidth, btnHeight);
		
		// The preview screen manager gets the same area as the dialog and combobox overlays, so
		// those overlays cover the screen exactly.
		AppController.previewScreenManager.setBounds_XYWH((width - (PANEL_WIDTH-75))/2, (height - PANEL_HEIGHT)/2+50,PANEL_WIDTH-75,PANEL_HEIGHT-125);
	}

	public void open(int w, int h){
		// Margins are added before layout so setBounds sees the new phone size: at scale 1,
		// open(320, 480) gives 395 by 605, and the screen area inside is again 320 by 480.
		PANEL_WIDTH	=	ScaleManager.getInstance().scale(w)+75;
		PANEL_HEIGHT	=	ScaleManager.getInstance().scale(h)+125;
		
		setBounds(0,0,ScaleManager.getInstance().scale(Flexapp.FRAME_WIDTH),ScaleManager.getInstance().scale(Flexapp.FRAME_HEIGHT));
		
		stopProgressDialog();
		closeBarcodeSendPanel();
		initDeviceButtons();
		// State from a previous run is cleared before the preview manager becomes
		// ScreenManager.instance and opens its main page; focus is requested last so key input
		// reaches the preview.
		AppController.previewScreenManager.removeAllPages();
		ScreenManager.mediaManager.stopAll();
		ResourceManager.instance.clear();
		SessionManager.getInstance().reset();
		AppController.previewScreenManager.idGenerator = new IdCategory();
		ScreenManager.instance = AppController.previewScreenManager;
		AppController.previewScreenManager.openPage(AppController.previewScreenManager.mainPageContainer);
		AppController.previewScreenManager.setFocusable(true);
		AppController.previewScreenManager.requestFocusInWindow();
	}
	
	public void initDeviceButtons(){
		// The model IOS gets a 50 by 50 round home button and no back button; any other value gets
		// the 87 by 28 home button and shows back.
		if(AppController.deviceModel.compareTo("IOS")==0){
			btnClose.setImage("/data/run/bt_yuvarlak_home.png");
			btnClose.setImageSelected("/data/run/bt_yuvarlak_home_o.png");
			
			int btnHomeWidth = 50;
			if(btnClose!=null)
				btnClose.setBounds((ScaleManager.getInstance().unscale(getWidth())-btnHomeWidth)/2, (ScaleManager.getInstance().unscale(getHeight())+PANEL_HEIGHT)/2 - btnHomeWidth - 20, btnHomeWidth, btnHomeWidth);
			btnBack.setVisible(false);
			
		}else{
			btnClose.setImage("/data/run/bt_home.png");
			btnClose.setImageSelected("/data/run/bt_home_o.png");
			
			int btnHeight = 28, btnWidth = 87;
			if(btnClose!=null)
				btnClose.setBounds((ScaleManager.getInstance().unscale(getWidth())-btnWidth)/2, (ScaleManager.getInstance().unscale(getHeight())+PANEL_HEIGHT)/2 - 30 - 24, btnWidth, btnHeight);
			btnBack.setVisible(true);
		}
	}
	
	public void closePopup(){
		// Reverses open: overlays and preview stop first, then ScreenManager.instance returns to
		// the main screen manager, whose view is shown again.
		closeComboboxPopup();
		
		AppController.instance.stopPreview();
		stopProgressDialog();
		AppController.previewScreenManager.removeAllPages();
		ScreenManager.mediaManager.stopAll();
		ScreenManager.instance = AppController.screenManager;
		IsContentUpdateAvailableAction.isFirstPerform = true;
		AppController.screenManager.setVisible(true);
	}
	
	public void startProgressDialog(String name){
		if(progressDialog!=null){
			((ProgressDialog)progressDialog).startAnimation(name);
			progressDialog.setVisible(true);
		}
	}
	public void stopProgressDialog(){
		if(progressDialog!=null){
			((ProgressDialog)progressDialog).stopAnimation();
			progressDialog.setVisible(false);
		}
	}
	
	/**
	 * Requires the constructor to have run, since comboItemsPopUp is dereferenced directly.
	 */
	public ComboItemsPopUp openComboboxPopup(ComboBox cmb){
		comboItemsPopUp.setCombobox(cmb);
		comboItemsPopUp.setVisible(true);
		return comboItemsPopUp;
	}
	
	public void closeComboboxPopup(){
		if(comboItemsPopUp!=null){
			comboItemsPopUp.setVisible(false);
		}
	}
	
	public void openDialogPopup(Action action){
		if(action!= null){
			dialogPopup.setAction(action);
			dialogPopup.setVisible(true);
		}
	}
	
	public void closeDialogPopup(){
		if(dialogPopup!= null){
			dialogPopup.setVisible(false);
		}
	}
	
	public void openBarcodeSendPanel(){
		if(barcodeSendPanel!= null){
			((BarcodeSendPanel) barcodeSendPanel).clear();
			barcodeSendPanel.setVisible(true);
		}
	}
	
	public void closeBarcodeSendPanel(){
		if(barcodeSendPanel!= null){
			barcodeSendPanel.setVisible(false);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Back closes the topmost overlay first, combobox before dialog. Only when neither is
		// shown does it send ON_BACK_BUTTON_PRESSED to the current page.
		if(e.getSource().equals(btnBack)){
			if(comboItemsPopUp!=null && comboItemsPopUp.isVisible()){
				comboItemsPopUp.closePopup();
			}else if(dialogPopup != null && dialogPopup.isVisible()){
				closeDialogPopup();
			}else{
				if(ScreenManager.instance.currentPage!=null)
					ScreenManager.instance.currentPage.performEvent(Event.ON_BACK_BUTTON_PRESSED);
			}
		}else if(e.getSource().equals(btnClose)){
			AppController.instance.closeSimulator();
		}
	}
}
