/*
 * Edits the icon width, height and margin of a CssItem through three pixel controls, each under
 * its own header. setCSSItem loads the three values. onChange copies the changed value into the
 * item and saves it.
 */
package def.CustomPanels;

import def.CustomItems.CustomLabel;

import j2me.CssItem;
import j2me.managers.Theme;

import javax.swing.JLabel;

public class StyleIconPanel extends BasePanel
{
	private CssItem					currentCssItem;

	private CustomLabel				headerIconWidth;
	private CustomLabel				headerIconHeight;
	private CustomLabel				headerIconMargin;
	private CustomPixel				cpIconWidth;
	private CustomPixel				cpIconHeight;
	private CustomPixel				cpIconMargin;

	public StyleIconPanel()
	{
		super( "/data/properties/panel_bg_66.png" );

		PANEL_HEIGHT = 66;

		initHeader( headerIconWidth = new CustomLabel( Theme.iconWidthLabel ), JLabel.CENTER );
		initHeader( headerIconHeight = new CustomLabel( Theme.iconHeightLabel ), JLabel.CENTER );
		initHeader( headerIconMargin = new CustomLabel( Theme.iconMarginLabel ), JLabel.CENTER );
		initCustomPixel( cpIconWidth = new CustomPixel() );
		initCustomPixel( cpIconHeight = new CustomPixel() );
		initCustomPixel( cpIconMargin = new CustomPixel() );

	}

	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds( x, y, w, h );

		// Headers fill three 114-pixel columns at x 0, 114 and 228, and each 92-pixel control is
		// inset 11 pixels in its column (11 + 92 + 11 = 114).
		if( headerIconWidth != null )
			headerIconWidth.setBounds( 0, 4, 114, 25 );

		if( headerIconHeight != null )
			headerIconHeight.setBounds( 114, 4, 114, 25 );

		if( headerIconMargin != null )
			headerIconMargin.setBounds( 114 * 2, 4, 114, 25 );

		if( cpIconWidth != null )
			cpIconWidth.setBounds( 11, 28, 92, 30 );

		if( cpIconHeight != null )
			cpIconHeight.setBounds( 11 + 114, 28, 92, 30 );

		if( cpIconMargin != null )
			cpIconMargin.setBounds( 11 + 228, 28, 92, 30 );

	}

	public void setCSSItem( CssItem cssItem )
	{
		// Stored even when null, so onChange stays inactive until an item is set.
		currentCssItem = cssItem;
		if( currentCssItem != null )
		{
			cpIconWidth.setValue( currentCssItem.iconWidth );
			cpIconHeight.setValue( currentCssItem.iconHeight );
			cpIconMargin.setValue( currentCssItem.iconMargin );
		}
	}

	@Override
	public void onChange( Object obj )
	{
		if( obj != null && currentCssItem != null )
		{
			if( obj.equals( cpIconWidth ) )
			{
				currentCssItem.iconWidth = cpIconWidth.getValue();
			}
			else if( obj.equals( cpIconHeight ) )
			{
				currentCssItem.iconHeight = cpIconHeight.getValue();
			}
			else if( obj.equals( cpIconMargin ) )
			{
				currentCssItem.iconMargin = cpIconMargin.getValue();
			}
			// Runs for any non-null source while an item is loaded, even one that matches none of
			// the three controls.
			currentCssItem.save();
		}
	}
}
