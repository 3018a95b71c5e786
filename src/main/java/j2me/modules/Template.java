package j2me.modules;

/**
 * Holds a template's ID, name, image, file name and a nested Items array of sub-templates.
 */
public class Template {
    
   public int ID;
   public String Name;
   public String Image;
   public String FlxFile;
   public Template[] Items;
    
}
