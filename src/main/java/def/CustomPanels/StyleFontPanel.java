/*
 * Edits the font and color of a CssItem through a font-family combo box, a style combo box, a size
 * edit box and a clickable color swatch. setCSSItem loads all four from the item. A change to any
 * font control rebuilds one Font from all three and saves the item. Clicking the swatch opens the
 * color editor, and setColor applies the chosen color string, updates the swatch and saves.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.AppController;
import j2me.CssItem;
import j2me.managers.FontXml;
import j2me.managers.Theme;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StyleFontPanel extends BasePanel
{
	/**
	 * Index i equals the java.awt.Font style constant: PLAIN 0, BOLD 1, ITALIC 2 and BOLD plus
	 * ITALIC 3.
	 */
	private String[]					VerticalValues	= { "PLAIN", "BOLD", "ITALIC", "BOLD & ITALIC" };

	private CustomLabel					headerFont;
	private CustomLabel					headerStyle;
	private CustomLabel					headerColor;
	private CustomLabel					headerSize;

	private CustomCombobox				cpFont;
	private CustomCombobox				cpStyle;
	private NewCustomEditBox					textSize;
	private CustomImagePanel			colorPanel;

	private CssItem						currentCssItem;

	public StyleFontPanel()
	{
		super( "/data/properties/panel_bg_medium.png" );

		PANEL_HEIGHT = 85;

		initHeader( headerFont = new CustomLabel( Theme.fontLabel ), JLabel.LEFT );
		initHeader( headerStyle = new CustomLabel( Theme.styleLabel ), JLabel.LEFT );
		initHeader( headerColor = new CustomLabel( Theme.colorLabel ), JLabel.LEFT );
		initHeader( headerSize = new CustomLabel( Theme.sizeLabel ), JLabel.LEFT );

		initComboBox( cpFont = new CustomCombobox( CustomCombobox.TYPE_GENERIC, JLabel.LEFT ),
									FontXml.instance.getFontNames() );
		initComboBox( cpStyle = new CustomCombobox( CustomCombobox.TYPE_GENERIC, JLabel.LEFT ),
									VerticalValues );

		initTextBox( textSize = new NewCustomEditBox(), JTextField.CENTER );

		colorPanel = new CustomImagePanel();
		colorPanel.setListener( this );
		add( colorPanel );
	}

	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds( x, y, w, h );
		if( headerFont != null )
			headerFont.setBounds( 12, 13, 40, 20 );

		if( headerStyle != null )
			headerStyle.setBounds( 12, 53, 40, 20 );

		if( headerColor != null )
			headerColor.setBounds( 215, 13, 40, 20 );

		if( headerSize != null )
			headerSize.setBounds( 215, 53, 40, 20 );

		if( cpFont != null )
			cpFont.setBounds( 62, 10, 140, 30 );

		if( cpStyle != null )
			cpStyle.setBounds( 62, 50, 140, 30 );

		if( colorPanel != null )
			colorPanel.setBounds_XYWH( 265, 10, 53, 30 );

		if( textSize != null )
			textSize.setBounds( 255, 50, 73, 30 );
	}

	public void setCSSItem( CssItem cssItem )
	{
		// A null item is ignored and the previously loaded item stays current.
		if( cssItem != null )
		{
			// Reloads the family list first, so fonts registered since construction can be
			// selected.
			refreshFontCombobox();
			currentCssItem = cssItem;
			Font font = currentCssItem.font;
			textSize.setText( "" + font.getSize() );
			Vector<String> fontFamilyList = FontXml.instance.getFontNames();
			String fontFamily = font.getName();
			// A family not in the list falls back to the first entry instead of leaving a stale
			// selection.
			if( fontFamilyList != null && fontFamilyList.contains( fontFamily ) )
				cpFont.setSelectedItem( fontFamily );
			else
				cpFont.setSelectedIndex( 0 );

			// style index matches the order of VerticalValues
			int style = font.getStyle();
			cpStyle.setSelectedIndex( style );

			colorPanel.setBgColor( currentCssItem.color );
		}
	}

	public void refreshFontCombobox()
	{

		cpFont.setModel( new DefaultComboBoxModel<String>( FontXml.instance.getFontNames() ) );

	}

	public void setColor( String colorString )
	{
		try
		{
			// Requires a loaded item; without one the resulting exception is printed and nothing
			// changes. The swatch is refreshed from the item's parsed color, not from the raw
			// string.
			currentCssItem.setColor( colorString );
			colorPanel.setBgColor( currentCssItem.color );
			currentCssItem.save();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getValue()
	{
		if( currentCssItem != null )
		{
			return currentCssItem.getValue();
		}
		return "";
	}

	@Override
	public void onChange( Object obj )
	{
		if( obj != null && currentCssItem != null )
		{
			// The swatch only opens the color editor; the color itself is applied later through
			// setColor.
			if( obj.equals( colorPanel ) )
			{
				AppController.instance.showColorEditor( this );
			}
			else
			{
				String fontName = (String)cpFont.getSelectedItem();
				int fontStyle = cpStyle.getSelectedIndex();
				int fontSize = 12;
				try{
					// Empty or non-numeric text keeps the default of 12. For example, Serif with
					// style index 1 and text "14" gives a bold 14-point Serif font.
					fontSize =  Integer.parseInt( textSize.getText() );
				}catch( Exception e ){}

				currentCssItem.setFont( new Font( fontName, fontStyle, fontSize ) );
				currentCssItem.save();
			}
		}

	}

}
