package j2me.modules;

/**
 * Holds one license tier: project limit, price, and Boolean support and active flags that may be
 * null.
 */
public class LicenseType {
    public int     LicenseTypeID;
    public String  Name;
    public int     ProjectCount;
    public int     Price;
    public Boolean IsIosSupport;
    public Boolean IsAndroidSupport;
    public Boolean PushEnable;
    public Boolean IsActive;
}
