/*
 * Lets the user pick a color for another property panel, either through a modal Swing
 * color-chooser dialog or through hex and R, G, B text boxes that are kept in step with each
 * other. setBasePanel records the target panel, seeds the chooser from that panel's current hex
 * value and shows the dialog, whose OK button is routed back to actionPerformed. Text-box edits
 * arrive through onChange: a hex edit is split into its three components, and a component edit is
 * rebuilt into hex. isManuel is raised around these programmatic writes so the change events they
 * cause are not handled again. On confirmation the color is written back as "#rrggbb" to a
 * ResourcePanel, StyleFontPanel or ColorPanel.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.Flexapp;
import j2me.AppController;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ColorEditPanel extends BasePanel{
	private JColorChooser colorChooser;
	private JDialog dialog;
	public ItemBase owner;
	 private CustomLabel headerHEX;
	 private CustomLabel headerR;
	 private CustomLabel headerG;
	 private CustomLabel headerB;
	 public BasePanel basePanel;
	 private NewCustomEditBox textHEX;
	 private NewCustomEditBox textR;
	 private NewCustomEditBox textG;
	 private NewCustomEditBox textB;
	 private CustomImage imgColorBg;
	 /**
	  * True only while this class writes into the text boxes itself; onChange ignores events then,
	  * which stops a hex edit from bouncing through RGB and back.
	  */
	 public boolean isManuel=false;
	 private CustomImagePanel colorPanel;
	 private CustomButton btnCancel;
	 private CustomButton btnOk;
	

	public ColorEditPanel(){
		super("/data/color/color_zemin.png");
		PANEL_HEIGHT=126;
		PANEL_WIDTH=397;
		// One chooser is reused by every opening of the dialog, so its color carries over between
		// calls unless setBasePanel replaces it.
		colorChooser=new JColorChooser();
		
		
	}
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
	
		
		
		
	}
	
	@Override
	public void initButton(CustomButton button,String pasifImg,String aktifImg){
		super.initButton(button, pasifImg, aktifImg);
		
		// Both states use the same theme color, so the button text does not change color when
		// selected.
		button.normalTextColor=Theme.buttonTextColor;
		button.selectedTextColor=Theme.buttonTextColor;
	}
	
	@Override
	public void initHeader(JLabel lbl,int AlignLeft){
		 // 14 is the base size; ScaleManager adapts it to the current scale. The label is added
		 // here without calling the base version.
		 lbl.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		 lbl.setHorizontalAlignment(AlignLeft);
		 lbl.setForeground(Theme.headerColor);
		 add(lbl);
	}
	@Override
	public void initTextBox(NewCustomEditBox edb, int width){
		 super.initTextBox(edb, width);
		 edb.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(14)));
		 edb.autoFit=true;
	}	
	public void setBasePanel(BasePanel panel){
		basePanel=panel;
		if(panel!=null){
			Color colorr=Color.BLACK;
			try{
				// Strips '#' and parses base 16, e.g. "#ff8000" gives 0xFF8000, which is
				// Color(255,128,0); any failure, including a null value, leaves colorr null.
				colorr =new Color(Integer.parseInt(panel.getValue().replaceAll("#", ""), 16));
			}catch(Exception e){
				colorr=null;
			}
			colorChooser.setColor(colorr);
		}
		// Built once and reused; the panel itself is the OK handler, and no cancel handler is
		// given.
		if(dialog==null){
			dialog= JColorChooser.createDialog(
                    Flexapp.frame,"Pick a Color",true,   
                    //modal
                    colorChooser,
                    this,  //OK button handler
                    null); 
		}
		// The dialog is modal, so this call blocks until it closes, and the OK handler has already
		// run by the time it returns.
		dialog.setVisible(true);
		
		
	}
	public void parsText(){
		if(textHEX!=null){
			String data=textHEX.getText();
			
			if(data!=null){
				// Left-pads short input with zeros, e.g. "ff" becomes "0000ff", giving R=0, G=0,
				// B=255; only the first six characters are read.
				while(data.length()<6){
					data="0"+data;
				}
				
				String sR=data.substring(0, 2);
				String sG=data.substring(2, 4);
				String sB=data.substring(4, 6);
				
				isManuel=true;
				// A parse failure part way through leaves the earlier boxes updated and the later
				// ones unchanged; the error is swallowed.
				try{
					textR.setText(Integer.parseInt(sR, 16));
					textG.setText(Integer.parseInt(sG, 16));
					textB.setText(Integer.parseInt(sB, 16));
				}catch(Exception e){
				
				}
				isManuel=false;
			}
			// Refreshes the swatch even when the hex text was null.
			initColorPanel();
		}
	}
	public void unparsText(){
		if(textHEX!=null){
			String sR=textR.getText();
			String sG=textG.getText();
			String sB=textB.getText();
			if(sR==null||sR.compareTo("")==0)
				sR="0";
			if(sG==null||sG.compareTo("")==0)
				sG="0";
			if(sB==null||sB.compareTo("")==0)
				sB="0";
			String data="";
			try{
			// Each component becomes two uppercase hex digits, e.g. 255, 128, 0 gives "FF8000"; an
			// empty box counts as 0 and non-numeric text becomes "00".
			data+=String.format("%02X", Integer.parseInt(sR));
			}catch(Exception e){
				data+="00";
			}
			try{
			data+=String.format("%02X", Integer.parseInt(sG));
			}catch(Exception e){
				data+="00";
			}
			try{
			data+=String.format("%02X", Integer.parseInt(sB));
			}catch(Exception e){
				data+="00";
			}
			
				// The flag makes onChange ignore the hex box's own change event.
				isManuel=true;
				textHEX.setText(data);
				isManuel=false;
				initColorPanel();
		}
	
	}
	public void initColorPanel(){
		if(colorPanel!=null){
			try{
				// The hex text has no '#'; text that does not parse clears the swatch color to
				// null.
				colorPanel.setBgColor(new Color(Integer.parseInt(textHEX.getText(), 16)));
			}catch(Exception e){
			colorPanel.setBgColor(null);	
			}
		}
	}
	public void setOwner(ItemBase _owner){
		owner=_owner;
	}
	@Override
	public void onChange(Object data){
		if(data!=null)
			if(!isManuel){
				if(data.equals(textHEX)){
					parsText();
				}else if(data.equals(textR)){
					unparsText();
				}else if(data.equals(textG)){
					unparsText();
				}else if(data.equals(textB)){
					unparsText();
				}
			}
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	// Three sources are handled: the panel's Cancel and Ok buttons, and the chooser dialog's
    	// OK, recognised by its "OK" action command.
    	if(e.getSource().equals(btnCancel)){
    		AppController.instance.hideColorEditor();
    	}else if(e.getSource().equals(btnOk)){
    		// The Ok button sends the typed hex text with '#' added, so its case is kept as typed.
    		if(basePanel!=null){
    			if(basePanel instanceof ResourcePanel){
    				((ResourcePanel)basePanel).setColor("#"+textHEX.getText());
    			}else if(basePanel instanceof StyleFontPanel){
    				((StyleFontPanel)basePanel).setColor("#"+textHEX.getText());	
    			}else if(basePanel instanceof ColorPanel){
    				((ColorPanel)basePanel).setValue("#"+textHEX.getText());	
    			}
    		}
    		AppController.instance.hideColorEditor();
    		
    	}else if(e.getActionCommand().compareTo("OK")==0){
    		if(basePanel!=null){
    			Color c=colorChooser.getColor();
    			// Lowercase two-digit components, e.g. Color(255,128,0) gives "#ff8000". This
    			// branch does not call hideColorEditor.
    			String colorCode=String.format("#%02x%02x%02x",c.getRed(),c.getGreen(),c.getBlue());
    			if(basePanel instanceof ResourcePanel){
    				((ResourcePanel)basePanel).setColor(colorCode);
    			}else if(basePanel instanceof StyleFontPanel){
    				((StyleFontPanel)basePanel).setColor(colorCode);	
    			}else if(basePanel instanceof ColorPanel){
    				((ColorPanel)basePanel).setValue(colorCode);	
    			}
    		}
    		
    	}
    	
    }
}
