/*
 * Wraps a transparent JTextArea with white text and caret in a CustomScrollPane over the
 * constant-edit background, exposing only its text through getText and setText.
 */
package def.CustomPanels;

import def.CustomItems.CustomScrollPane;

import j2me.managers.ScaleManager;
import j2me.managers.Theme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

public class TextAreaPanel extends BasePanel
{   
	private CustomScrollPane scrollPane;
	private JTextArea editbox = new JTextArea();
	
    public TextAreaPanel()
    {
        super("/data/popups/constant_edit.png");
        
        this.editbox.setFont(new Font(Theme.fontName, Font.PLAIN, 13));
        this.editbox.setOpaque(false);
        this.editbox.setForeground(Color.WHITE);
        this.editbox.setCaretColor(Color.WHITE);
        
        this.scrollPane = new CustomScrollPane(this.editbox);
        this.scrollPane.setBackground(new Color(Theme.colorBackground));
        
        this.add(this.scrollPane);
    }
    
    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        
        if (this.scrollPane != null)
        {
        	// Keeps a 10-pixel inset on each side, passing both inset and reduced size through
        	// ScaleManager, while the bounds given to the base panel stay unscaled.
        	this.scrollPane.setBounds(ScaleManager.getInstance().scale(10), ScaleManager.getInstance().scale(10), ScaleManager.getInstance().scale(width - 20), ScaleManager.getInstance().scale(height - 20));
        }
    }
    
    public String getText()
    {
    	return this.editbox.getText();
    }
    
    public void setText(String str)
    {
    	// A null string clears the area, so a later getText returns an empty string rather than
    	// null.
    	if(str != null)
    	{
    		this.editbox.setText(str);
    	}
    	else
    	{
    		this.editbox.setText("");
    	}
    }
    
    @Override
    public void onChange(Object obj)
    {
        this.getCurrentItem();
    }
}
