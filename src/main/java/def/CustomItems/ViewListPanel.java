/*
 * Draws one list or tree row: a type icon on the left, a text label, and an alert icon at the
 * right edge. setObject fills the row from a model object, choosing the icon by the object's type,
 * and shows the alert only for an ItemBase whose tree background colour equals red. setSelected
 * switches between a highlight image and no background.
 */
package def.CustomItems;

import j2me.ActionProperty;
import j2me.ResourceItem;
import j2me.CssItem;
import j2me.datasource.DataSourceItem;
import j2me.items.ItemBase;
import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;

public class ViewListPanel extends CustomImagePanel {
	private static BufferedImage view_list_n;
	private CustomLabel lblText;
	private CustomImage imgIcon;
	private CustomImage imgError;
	private boolean isSelected=false;		
	
	public ViewListPanel()
	{
		setLayout(null);
		// The preferred size is scaled, while setBounds turns the given size back with unscale and
		// places the children with fixed sizes in those units.
		setPreferredSize(new Dimension(ScaleManager.getInstance().scale(250), ScaleManager.getInstance().scale(34)));

		imgIcon = new CustomImage();
		initSperator(imgIcon,null);
		
		imgError=new CustomImage("/data/table/alert_bt.png");
		initSperator(imgError,null);

		lblText=new CustomLabel();
		lblText.setFont(new Font(Theme.fontName, Font.PLAIN, ScaleManager.getInstance().scaleFont(15)));
		lblText.setForeground(Theme.listTextColor);

		add(lblText);
	}
	
	public void setSelected(boolean s)
	{
		// Acts only when the state changes, so repeated calls with the same value leave the
		// background as it is.
		if(isSelected!=s)
		{
			if(s)
			{
				setImage("/data/table/list_secili.png");
			}
			else
				setBgColor(null);
			
			
			isSelected=s;
		}
	}
	
	public void initSperator(CustomImage b,String img)
	{
		b.setImage(img);
		add(b);
	}

	@Override
	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x, y, w, h);
		if(imgIcon!=null)
			imgIcon.setBounds(0, (ScaleManager.getInstance().unscale(h)-26)/2,40,30);
		if(lblText!=null)
		{
			lblText.setBounds(40, (ScaleManager.getInstance().unscale(h)-30)/2,ScaleManager.getInstance().unscale(w)-50,30);
		}

		if(imgError!=null) {
			imgError.setBounds(ScaleManager.getInstance().unscale(w)-32, (ScaleManager.getInstance().unscale(h)-21)/2,30,27);
		}

	}
	
	public void setObject(Object obj)
	{
		if(obj!=null)
		{
	
			setText(obj.toString());
			// The alert is reset on each call, so an alert from an earlier object does not carry
			// over.
			imgError.setVisible(false);		
			
			// Objects of none of the listed types keep whatever icon was set before.
			if(obj instanceof ItemBase)
			{
				ItemBase item = (ItemBase) obj;
				
				if (item != null) 
				{
					createImageIcon(item.getTypeIcon());
					imgError.setVisible(item.getTreeBgColor().equals(Color.RED));
				}
				
			}
			else if(obj instanceof ActionProperty)
			{
				ActionProperty action=(ActionProperty)obj;
				if(action!=null)
				{
					createImageIcon(action.getIconUrl());
					
				}
			}
			else if(obj instanceof ResourceItem)
			{
				createImageIcon ("/data/icons/icon_resource.png");
				
			}
			else if(obj instanceof CssItem)
			{
				createImageIcon ("/data/icons/icon_style.png");
				
			}
			else if(obj instanceof DataSourceItem)
			{
				createImageIcon ("/data/icons/icon_datasource.png");
				
			}			

		}
	}	
	
	protected void createImageIcon(final String path) 
	{
		imgIcon.setImage (path);
	}
	
	private void setText(final String text)
	{
		if(lblText!=null)
		{
			lblText.setText(text);
		}
	}
	
}
