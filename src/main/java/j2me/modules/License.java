package j2me.modules;

/**
 * Holds a user's license linked to its LicenseType, with the project count used, the term in
 * months, an active flag and the time left in days and hours.
 */
public class License {
    public int         ID;
    public int         UserID;
    public int         LicenseTypeID;
    public LicenseType License;
    public String      LicenseName;
    public int         UsedProjectCount;
    public int         Month;
    public Boolean     IsActive;
    public int         RemainDay;
    public int         RemainHour;
    
    /**
     * Returns LicenseName so lists and combo boxes show the name. The result is null when the name
     * is unset.
     */
    @Override
    public String toString()
    {
        return this.LicenseName;
    }
}
