/*
 * Keeps a process-wide list of Backup objects that callers append to and read back by position.
 * Each construction replaces the static instance with the newest registry.
 */
package j2me.managers;

import j2me.modules.Backup;

import java.util.Vector;

public class BackupRegistry {
    public static BackupRegistry instance;
    public Vector backups = new Vector();

    public BackupRegistry() {
        instance = this;
    }

    public void addBackup(
            Backup backup) {
        if (backups == null) {
            backups = new Vector();
        }

        backups.add(backup);
    }

    public Backup getBackup(
            int position) {
        if (backups != null) {
            // elementAt throws for a position outside 0 to size-1; the null branch only covers a
            // list that was set to null.
            return (Backup) backups.elementAt(position);
        } else {
            return null;
        }
    }
}
