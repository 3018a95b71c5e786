package j2me;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * A font file of the project (.ttf/.otf). It is registered with Java so the studio can draw it.
 */
public class FontItem {

	/** The file name the font is saved and exported under ("Roboto Regular.ttf"). */
	public String name;
	public String psName;
	public File file;
	private String family;

	public FontItem(String name, String psName, File file) {
		this.name = name;
		this.psName = psName;
		this.file = file;
		family = psName;
		try {
			Font font = Font.createFont(Font.TRUETYPE_FONT, file);
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
			family = font.getFamily();
		} catch (Exception e) {
		}
	}

	/** The family name to build a java.awt.Font with. */
	public String getFontFamily() {
		return family;
	}

	public String getDisplayName() {
		return name.toLowerCase().endsWith(".ttf") ? name.substring(0, name.length() - 4) : name;
	}
}
