/*
 * Status panel pinned to the bottom-right of the frame that shows a spinner while a load runs and
 * a message once it ends. As a DataLoadListener it shows the completed text on onReturn, and the
 * exception message in the error colour on onError. Each message stops the spinner and starts the
 * AnimationTimer with this panel as listener; onTimerRun then hides the panel if the timer is
 * still marked active. Showing or hiding starts or stops the spinner, and every change re-runs
 * setBounds so the text shifts right only while the spinner runs.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;

import j2me.AnimationTimer;
import j2me.Flexapp;
import j2me.listeners.ChangeListener;
import j2me.listeners.DataLoadListener;
import j2me.listeners.TimerListener;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;

public class WaitingPopUp extends BasePanel implements DataLoadListener, TimerListener,  ChangeListener{

	private AnimationTimer timer;
	/**
	 * Set only after timer.start or stop succeeds; onTimerRun acts only while it is true, so a run
	 * arriving after stopTimer is ignored.
	 */
	public boolean isTimerActive = false;
	
	private CustomAnimation animation;
	private CustomTextArea headerInfo;
	
	public WaitingPopUp(){
		setBgColor(Theme.popupBgColor);
		PANEL_WIDTH	=	377;	PANEL_HEIGHT	=	60;
		timer = new AnimationTimer();
		initTextArea(headerInfo	=	new CustomTextArea(null));
		animation = new CustomAnimation();
		add(animation);
	}
	@Override
	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x, ScaleManager.getInstance().scale(y), w, h);
		
		if(animation!=null){
			animation.setBounds(0, 0, 67, 40);
		}
		
		if(headerInfo!=null){
			int startIndent = 10;
			// leave room for the animation while it runs
			if(animation!=null && animation.isTimerActive)
				startIndent = 70;
			// With the default width 377, the text is 297 wide beside a running spinner and 357
			// wide without it.
			headerInfo.setBounds(startIndent, 5, w-startIndent-10, h-10);
		}
	}
	
	public void initTextPane(CustomTextPane rp, String str){
		rp.setText(str, 16, Font.PLAIN);
		rp.setListener(this);
		add(rp);
	}
	
	public void setTitle(String title){
		headerInfo.setForeground(Theme.textColor);
		headerInfo.setText(title);
		// Bottom-right corner: x is the frame width in design units minus 377, y the height minus
		// 60.
		setBounds(ScaleManager.getInstance().unscale(Flexapp.FRAME_WIDTH)-PANEL_WIDTH,
				ScaleManager.getInstance().unscale(Flexapp.FRAME_HEIGHT)-PANEL_HEIGHT,
				PANEL_WIDTH,PANEL_HEIGHT);
	}
	public void setMessage(String msgType, String clean){
		// Either the theme's error title or the literal Hata selects the error colour.
		if(msgType!=null && (msgType.compareTo(Theme.errorTitle)==0 || msgType.compareTo("Hata")==0))
			headerInfo.setForeground(Theme.errorColor);
		else
			headerInfo.setForeground(Theme.textColor);
		
		// A null message, as from an exception with no text, shows as empty.
		headerInfo.setText(clean==null ? "" : clean.trim());
		
		stopAnimation();
		
		startTimer();
	}
	
	public void startAnimation(){
		animation.startTimer();
		animation.setVisible(true);
		// The spinner starts before setBounds, so the layout already sees it running and indents
		// the text; stopAnimation uses the reverse order to widen it again.
		setBounds(ScaleManager.getInstance().unscale(Flexapp.FRAME_WIDTH)-PANEL_WIDTH,
				ScaleManager.getInstance().unscale(Flexapp.FRAME_HEIGHT)-PANEL_HEIGHT,
				PANEL_WIDTH,PANEL_HEIGHT);
	}
	public void stopAnimation(){
		animation.stopTimer();
		setBounds(ScaleManager.getInstance().unscale(Flexapp.FRAME_WIDTH)-PANEL_WIDTH,
				ScaleManager.getInstance().unscale(Flexapp.FRAME_HEIGHT)-PANEL_HEIGHT,
				PANEL_WIDTH,PANEL_HEIGHT);
	}
		
	@Override
	public void onProgress(int progress)  {
		
	}

	@Override
	public void onReturn(byte[] byteXml) {
		setMessage(Theme.successTitle, Theme.completedMessage);
		animation.stopTimer();
	}

	@Override
	public void onError(Exception e, boolean isWarning) {
		setMessage(Theme.errorTitle, e.getMessage());
		animation.stopTimer();
	}
	@Override
	public void onChange(Object obj) {
	}
	
	public void closePopup(){
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible){
			startAnimation();
		}else{
			stopAnimation();
		}
	}
	
	@Override
	public void onHttpConnect(String cause){
		if(!isVisible()){
			// Only updates the text and position while hidden; it does not make the panel visible.
			setTitle(Theme.connectingMessage);
		}
	}
	
	public void stopTimer(){
		try {
			timer.stop();
			isTimerActive = false;
		} catch (Exception e) {}
	}
	public void startTimer(){
		// Stops any running schedule first, so repeated messages restart the countdown and leave a
		// single pending close.
		stopTimer();
		try {
			timer.start(10000, 10000, this);
			isTimerActive = true;
		} catch (Exception e) {}
	}
	
	@Override
	public void onTimerRun() {
		if(isTimerActive){
			stopTimer();
			closePopup();
		}
	}
}
