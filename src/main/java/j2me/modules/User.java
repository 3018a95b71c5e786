package j2me.modules;

/**
 * Holds a user account: ID, email, name, phone, profile image, membership type, about text and
 * active flag.
 */
public class User {
    public int ID;
    public String Email;
    public String Name;
    public String Surname;
    public String Phone;
    public String ProfileImage;
    public int MembershipType;
    public String About;
    public boolean isActive;
}
