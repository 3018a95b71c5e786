package j2me.modules;

/**
 * Holds a project's ID, header, description and customer User.
 */
public class Project {
    public int  ID;
    public String Header;
    public String Description;
    public  User Customer;
}
