package j2me.managers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file with the program the desktop associates with it.
 */
public class FileLauncher {
	public void open(File file) throws IOException {
		Desktop.getDesktop().open(file);
	}
}
