/*
 * Holds a backup record and its Project. Size is kept as a string count of bytes and is formatted
 * only on request.
 */
package j2me.modules;

import j2me.AppController;

public class Backup{
    
    public int     BackupID;
    public String  Size;
    public String  ContentVersion;
    public String  BackupName;
    public int     ProjectID;
    public String  UserName;
    public String  UpdateDateFormated;
    public String  InsertDate;
    public Project Project;
    
    public String getSizeWithFormated()
    {
        // Long.parseLong throws NumberFormatException when Size is null or not numeric, before
        // AppController.formatByteSize is reached.
        return AppController.formatByteSize(Long.parseLong(this.Size));
    }
    
}
