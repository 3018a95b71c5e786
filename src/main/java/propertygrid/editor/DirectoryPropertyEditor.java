package propertygrid.editor;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

public class DirectoryPropertyEditor extends FilePropertyEditor 
{
	protected void selectFile()
	{
		JFileChooser fileChooser = new JFileChooser();
		
		// Attempts to set the current directory of the file chooser to the value
		// given from the property.
		File value = (File)getValue();

		// Only an existing directory is used as the starting folder. Otherwise the chooser opens
		// at its default.
		if( value != null && value.isDirectory() )
		{			
			try 
			{
				// The canonical form resolves relative parts and links. If that fails, the chooser
				// keeps its default folder.
				File file = value.getCanonicalFile();
				fileChooser.setCurrentDirectory( file );
			} 
			catch( IOException e ) 
			{ 
				e.printStackTrace(); 
			}
		}
		
 		int result = fileChooser.showOpenDialog( editor );
		if( result == JFileChooser.APPROVE_OPTION )
		{	
			// Fire the property change event
			File oldFile = value;
			File newFile = fileChooser.getSelectedFile();
			
			String path = newFile.getAbsolutePath();
			
			textfield.setText( path );
			// The old value is the File that was read before the dialog opened.
			firePropertyChange( oldFile, newFile );
		}		
	}
}
