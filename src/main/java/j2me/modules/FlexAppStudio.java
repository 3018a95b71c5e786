/*
 * Describes one downloadable build: version, file name, size, creation date, active flag, and an
 * OsType compared against the codes below.
 */
package j2me.modules;

public class FlexAppStudio {
    public int     ID;
    public String  Version;
    public int     OsType;
    public String  FileName;
    public String  CreateDate;
    public String  Size;
    public boolean IsActive;
    
    /**
     * Platform codes for OsType. They are static but not final, so they can be reassigned at
     * runtime.
     */
    public static int WIN_64 = 1;
    public static int WIN_32 = 2;
    public static int MAC    = 3;
}
