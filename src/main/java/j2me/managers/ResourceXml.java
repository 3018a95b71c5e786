package j2me.managers;

/**
 * The RESOURCES section of the project file: read and written by the resource store itself.
 */
public class ResourceXml {

	public static final ResourceManager instance = ResourceManager.instance;
}
