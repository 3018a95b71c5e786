/*
 * Shows an item's painted X, Y, width and height as four rows of icon, caption and value, under a
 * header that states the canvas size. The constructor builds each child once, and setBounds then
 * places them at fixed coordinates in two rows. setItem rewrites only the four value texts, so it
 * can be called again whenever the item moves or resizes.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.ScreenManager;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ItemPositionLayoutPanel extends CustomImagePanel {
	/**
	 * Holds the most recently constructed panel. getInstance creates one only when none exists, so
	 * a panel that ItemLayoutPanel has already built is the one returned.
	 */
	private static ItemPositionLayoutPanel instance;
	
	private ItemBase currentItem;
	private static Color valueColor=new Color(0xcddff3);

	private CustomLabel header;
	
	private CustomImage iconX,iconY,iconWidth,iconHeight;
	
	private CustomLabel headerX,headerY,headerWidth,headerHeight;
	private CustomLabel valueX,valueY,valueWidth,valueHeight;
	
	
	public ItemPositionLayoutPanel() {
		super("/data/layout/info_zemin.png");
		instance=this;
		setLayout(null);
		setBackground(new Color(Theme.panelBackgroundColor));
		
		initHeader();
		initSperator(iconX=new CustomImage(),"/data/layout/icon_x.png");
		initSperator(iconY=new CustomImage(),"/data/layout/icon_y.png");
		initSperator(iconWidth=new CustomImage(),"/data/layout/icon_w.png");
		initSperator(iconHeight=new CustomImage(),"/data/layout/icon_h.png");
		
		initHeaderLabel(headerX=new CustomLabel("X"));
		initHeaderLabel(headerY=new CustomLabel("Y"));
		initHeaderLabel(headerWidth=new CustomLabel("Width"));
		initHeaderLabel(headerHeight=new CustomLabel("Height"));
		
		initValueLabel(valueX=new CustomLabel());
		initValueLabel(valueY=new CustomLabel());
		initValueLabel(valueWidth=new CustomLabel());
		initValueLabel(valueHeight=new CustomLabel());
	}

	
	public static ItemPositionLayoutPanel getInstance() {
		if(instance==null){
			instance= new ItemPositionLayoutPanel();
		}
		return instance;
	}

	
	@Override
	public void setBounds(int originX,int originY,int width,int height){
		// originX, width and height are scaled but originY is not, and the children use fixed
		// unscaled positions. The rows sit at y 25 and 50, each 25 high, and the 17-pixel icons at
		// y 29 and 54 are centered in them, since 25 plus half of 25 minus 17 gives 29. The left
		// column holds X and Y from x 20, and the right column holds width and height from x 200.
		super.setBounds(ScaleManager.getInstance().scale(originX),(originY),ScaleManager.getInstance().scale(width),ScaleManager.getInstance().scale(height));
		
		if(header!=null)
			header.setBounds(0, 0, width, 25);
		
		if(iconX!=null)
			iconX.setBounds(20, 29, 17, 17);
		if(iconY!=null)
			iconY.setBounds(20, 54, 17, 17);
		
		if(iconWidth!=null)
			iconWidth.setBounds(200, 29, 17, 17);
		if(iconHeight!=null)
			iconHeight.setBounds(200, 54, 17, 17);
			
		
		if(headerX!=null)
			headerX.setBounds(40, 25, 100, 25);
		
		if(headerY!=null)
			headerY.setBounds(40, 50, 100, 25);
		
		if(headerWidth!=null)
			headerWidth.setBounds(220, 25, 100, 25);
		if(headerHeight!=null)
			headerHeight.setBounds(220, 50, 100, 25);
		
		
		if(valueX!=null)
			valueX.setBounds(60, 25, 100, 25);
		if(valueY!=null)
			valueY.setBounds(60, 50, 100, 25);
		
		if(valueWidth!=null)
			valueWidth.setBounds(275, 25, 100, 25);
		if(valueHeight!=null)
			valueHeight.setBounds(275, 50, 100, 25);	
	}
	
	public void initHeader(){
		header=new CustomLabel(Theme.layoutInfoTitle);
		header.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		header.setForeground(Theme.headerColor);
		header.setHorizontalAlignment(SwingConstants.CENTER);
		// initInfo replaces the theme title straight away, so the header shows the canvas size.
		initInfo();
		add(header);
	}
	
	/**
	 * Styled the same as initValueLabel except for the text color.
	 */
	public void initHeaderLabel(JLabel label){
		label.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		label.setForeground(Theme.labelColor);
		label.setVerticalAlignment(SwingConstants.CENTER);
		add(label);
	}
	
 
	public void initValueLabel(JLabel label){
		label.setFont(new Font(Theme.fontName,Font.PLAIN,ScaleManager.getInstance().scaleFont(14)));
		label.setForeground(Theme.valueColor);
		label.setVerticalAlignment(SwingConstants.CENTER);
		add(label);
	}
	
	public void initSperator(CustomImage label,String imageURL){
		label.setImage(imageURL);
		add(label);
	}

	
	/**
	 * A 240 by 320 canvas gives the text Screen Size 240x320 px. Calling this again updates the
	 * text after the canvas changes.
	 */
	public void initInfo(){
		if(header!=null){
			header.setText("Screen Size "+ScreenManager.canvasWidth+"x"+ScreenManager.canvasHeight+" px");
		}
	}
	
	/**
	 * The item must not be null, because its paint values are read directly. A paint X of 12 is
	 * shown as 12 px.
	 */
	public void setItem(ItemBase item){
		currentItem=item;
		valueX.setText(currentItem.getPaintPositionX()+" px");
		valueY.setText(currentItem.getPaintPositionY()+" px");
		valueWidth.setText(currentItem.getPaintWidth()+" px");
		valueHeight.setText(currentItem.getPaintHeight()+" px");
	}
	
	@Override
	public void setVisible(boolean status){
		super.setVisible(status);
	}
	
	
}
