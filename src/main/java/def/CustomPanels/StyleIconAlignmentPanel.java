/*
 * Edits the horizontal icon alignment of a CssItem through a Left/Right combo box, next to a small
 * icon that previews the choice. setCSSItem selects the item's alignment and updates the icon. A
 * change in the combo box updates the icon, writes the chosen string back to the item and saves
 * it.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;

import j2me.CssItem;
import j2me.managers.Theme;

import javax.swing.JLabel;

public class StyleIconAlignmentPanel extends BasePanel
{
	private String[]						HorizontalValues	= { "Left", "Right"};

	private CustomLabel						header;
	private CustomImage						imgHorizontalIcon;
	private CustomCombobox					cpHorizontal;

	private CssItem							currentCssItem;

	public StyleIconAlignmentPanel()
	{
		super( "/data/properties/panel_bg_small.png" );

		PANEL_HEIGHT = 56;

		initHeader( header = new CustomLabel( Theme.iconAlignmentLabel ), JLabel.LEFT );

		initSperator( imgHorizontalIcon = new CustomImage(), "/data/properties/content_h.png" );

		initComboBox( cpHorizontal = new CustomCombobox( CustomCombobox.TYPE_ALIGNMENT ),
									HorizontalValues );
	}

	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds( x, y, w, h );
		if( header != null )
			header.setBounds( 16, 6, 130, h - 12 );

		if( imgHorizontalIcon != null )
			imgHorizontalIcon.setBounds( 148, 17, 27, 26 );

		if( cpHorizontal != null )
			cpHorizontal.setBounds( 148 + 32, 15, 92, 30 );

	}

	public void setCSSItem( CssItem cssItem )
	{
		// Stored even when null, which makes onChange ignore later events until an item is set.
		currentCssItem = cssItem;
		if( currentCssItem != null )
		{
			cpHorizontal.setSelectedItem( currentCssItem.horizontalAlignment );
			reloadImages();
		}
	}

	public void reloadImages()
	{
		if( cpHorizontal != null )
		{
			String alignment = (String)cpHorizontal.getSelectedItem();
			// The image is chosen by exact string match; any other text leaves the previous image.
			if( alignment.compareTo( "Left" ) == 0 )
				imgHorizontalIcon.setImage( "/data/layout/x_align_p_l.png" );
			else if( alignment.compareTo( "Center" ) == 0 )
				imgHorizontalIcon.setImage( "/data/layout/x_center_h.png" );
			else if( alignment.compareTo( "Right" ) == 0 )
				imgHorizontalIcon.setImage( "/data/layout/x_align_p_r.png" );
		}
	}

	public void onChange( Object obj )
	{
		if( obj != null && currentCssItem != null )
		{
			if( obj.equals( cpHorizontal ) )
			{
				// The icon is refreshed before the item is written, and both follow the combo
				// box's current selection.
				reloadImages();
				currentCssItem.horizontalAlignment = (String)cpHorizontal.getSelectedItem();
				currentCssItem.save();
			}

		}
	}

}
