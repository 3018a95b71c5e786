package j2me.action;

import j2me.Action;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * Action that returns the text held on the system clipboard, the counterpart of
 * CopyToClipboardAction. It has no properties.
 */
public class ClipboardValueAction extends Action
{
	public ClipboardValueAction(int type)
	{
		super(type, CLIPBOARDVALUE);
		category = CATEGORY_DEVICE;
		isReturnable = true;
	}

	/**
	 * Null when the clipboard holds no text or cannot be read.
	 */
	@Override
	public String perform() 
	{
		try 
		{
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} 
		catch (Exception e) {
			return null;
		}
	}
}
