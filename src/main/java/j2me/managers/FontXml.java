package j2me.managers;

/**
 * The FONTS section of the project file: read and written by the font store itself.
 */
public class FontXml {

	public static final FontManager instance = FontManager.instance;
}
