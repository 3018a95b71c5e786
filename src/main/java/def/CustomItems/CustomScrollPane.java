/*
 * Scroll pane made transparent and borderless; both of its scroll bars get a CustomScrollBarUI,
 * and the vertical one gets a unit increment of 30 pixels.
 */
package def.CustomItems;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import j2me.managers.ScaleManager;

public class CustomScrollPane extends JScrollPane{
	public CustomScrollPane(){
		init(null,null);
	}
	public CustomScrollPane(Component view){
		super(view);
		
		init(null,null);
	}
	public CustomScrollPane(Component view,Color borderRed){
		super(view);
		
		init(null,borderRed);
	}
	/**
	 * b and c are passed to JScrollPane as the vertical and horizontal scroll bar policies; only
	 * this constructor hands the view to the scroll bar UI.
	 */
	public CustomScrollPane(Component view,int b,int c){
		super(view,b,c);
		init(view,null);
	}
	
	public void init(Component view, Color borderRed){
		setOpaque(false);
		getViewport().setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		getVerticalScrollBar().setUnitIncrement(30);
		getVerticalScrollBar().setOpaque(false);
		getVerticalScrollBar().setUI(new CustomScrollBarUI(view,borderRed));
		getHorizontalScrollBar().setOpaque(false);
		getHorizontalScrollBar().setUI(new CustomScrollBarUI(view,borderRed));
	}
	/**
	 * Only this method scales; the inherited setBounds takes raw values.
	 */
	public void setBounds_XYWH(int x, int y,int width, int height){
		super.setBounds(	ScaleManager.getInstance().scale(x), 
						ScaleManager.getInstance().scale(y), 
						ScaleManager.getInstance().scale(width), 
						ScaleManager.getInstance().scale(height));
	}
}
