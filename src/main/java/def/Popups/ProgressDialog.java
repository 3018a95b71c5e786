/*
 * Fixed-size 392 by 55 loading panel on a background image, with a CustomAnimation on the left and
 * a text label beside it. startAnimation sets the label text and starts the animation.
 * stopAnimation and closePopup only stop it and leave visibility to the owner, such as
 * SimulatorPopUp.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BasePanel;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgressDialog extends BasePanel{

	private CustomAnimation animation;
	private CustomLabel lblName;
	
	public ProgressDialog(){
		super("/data/form/Loading_zemin.png");
		PANEL_WIDTH	=	392;
		PANEL_HEIGHT	=	55;
		animation = new CustomAnimation();
		add(animation);
		initName((lblName = new CustomLabel("")));
	}
	@Override
	public void setBounds(int x, int y, int w, int h){
		// Only y is scaled, and the children get unscaled offsets. With h 55 both children sit at
		// y (55-40)/2 = 7, and with w 392 the label is 292 wide.
		super.setBounds(x,ScaleManager.getInstance().scale(y),w,h);
		if(animation!=null){
			animation.setBounds(10, (h-40)/2, 67, 40);
		}
		if(lblName!=null){
			lblName.setBounds(90,(h-40)/2, w-100, 40);
		}
	}
	public void initName(JLabel compLabel){
		compLabel.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(16)));
		compLabel.setHorizontalAlignment(SwingConstants.LEFT);
		compLabel.setForeground(Theme.labelColor);
		add(compLabel);
	}
	public void startAnimation(String name){
		lblName.setText(name);
		animation.startTimer();
	}
	public void stopAnimation(){
		animation.stopTimer();
	}
	public void closePopup(){
		animation.stopTimer();
	}
}
