/*
 * An edit box paired with a unit combo box offering px, %w and %h, for entering a size. setValue
 * splits a stored string such as "50%w" into the number shown in the box and the selected unit,
 * and getValue joins them back. Changes reach the registered ChangeListener through pokeListener,
 * which forwards only when this panel's isManuel and the text box's own isManuel flag are both
 * true.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.NewCustomEditBox;

import j2me.listeners.ChangeListener;
import j2me.managers.ScaleManager;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;

public class CustomPixel extends CustomImagePanel{
	 private String PIXEL="px";
	 private String PERCENT_WIDTH="%w";
	 private String PERCENT_HEIGHT="%h";
	public ChangeListener listener;
	private NewCustomEditBox textField;
	private CustomCombobox combobox;
	private boolean isManuel=true;
	        
	public CustomPixel(){
		super("/data/properties/edb_bg_big.png");
		
		setLayout(null);
		setBackground(new Color(0,0,0,255));
		
		initEditbox();
		
		initComboBox(combobox =new CustomCombobox(CustomCombobox.TYPE_PIXEL));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The panel's own bounds are scaled, while the children are placed from the given width
		// and height, e.g. width 150 gives a text box 107 wide and the combo at x=111.
		super.setBounds(ScaleManager.getInstance().scale(x), ScaleManager.getInstance().scale(y), ScaleManager.getInstance().scale(width), ScaleManager.getInstance().scale(height));
		if(textField!=null)
			textField.setBounds(5, 0, width-43, height);
		if(combobox!=null)
			combobox.setBounds(width-37-2, ((height-25)/2)+2, 37, 25);
			
	}
	public void initEditbox(){
		 textField=new NewCustomEditBox();
		 textField.useBackgroundImage=false;
		textField.getDocument().addDocumentListener(new CustomPixelDocumentListener(this));
		this.add(textField);
	}
	
	@Override
	public void setListener(ChangeListener _cl){
		this.listener=_cl;
	}
	public void setValue(String data){
		if(data!=null){
			// Cleared during programmatic updates so the unit selection and setText below do not
			// notify the listener.
			isManuel=false;
			String unit="";
			// "w" is checked before "h": "50%w" selects %w, leaves "50%" and then "50" once the
			// percent sign is removed; a string with neither letter, such as "120", selects px.
			if(data.contains("w")){
				combobox.setSelectedItem(PERCENT_WIDTH);
				
				unit="w";
				data=data.replaceAll(unit, "");
			}else if(data.contains("h")){
				combobox.setSelectedItem(PERCENT_HEIGHT);
				unit="h";
				
				data=data.replaceAll(unit, "");
			}else{
				combobox.setSelectedItem(PIXEL);
			}
			
			String showedText=data.replaceAll("%", "");
			textField.setText(showedText);
			isManuel=true;
			
		}
	}
	public String getValue(){
		// Index 0 is px, so pixel values are returned as the bare number, e.g. "50" with %h gives
		// "50%h" but with px gives "50".
		if(combobox.getSelectedIndex()>0)
			return textField.getText()+(String)combobox.getSelectedItem();
		else
			return textField.getText();
	}
	public void initComboBox(CustomCombobox cmb){
		// The order matters: getValue treats index 0 as px.
		String[] items={PIXEL,PERCENT_WIDTH,PERCENT_HEIGHT};
		cmb.setModel(new DefaultComboBoxModel<>(items));
		cmb.addActionListener(new CustomPixelActionListener(this));
		this.add(cmb);
	}
	@Override
	public void pokeListener(){
		if(isManuel)
			if(textField!=null)
				if(textField.isManuel)
					if(listener!=null)
						listener.onChange(this);
	}
}
