package j2me.managers;

/**
 * The CSSLIST section of the project file: read and written by the style store itself.
 */
public class CssXml {

	public static final CssManager instance = CssManager.instance;
}
