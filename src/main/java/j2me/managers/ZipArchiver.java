/*
 * Packs the files under a folder into a password-protected zip. zipFolder records the folder and
 * zip name, resets the shared files list, and fills it by walking the tree in collectFiles, with
 * each path relative to the folder. encryptZip then adds each needed parent folder and every file
 * through zip4j. writeZip writes a plain archive from the same list, so collectFiles must have run
 * first. Every method rebuilds a full path by joining folderPath, a separator and a relative
 * entry.
 */
package j2me.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import j2me.AppController;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipArchiver {
    /**
     * Relative paths filled by collectFiles; it stays null until zipFolder creates it, so
     * collectFiles, writeZip and encryptZip need zipFolder first.
     */
    private List<String> files;
    private String zipName = "Folder.zip";
    private String folderPath = "C:\\Dev\\Proj\\SampleStudio\\SampleApp";

    /**
     * The list is replaced on each call so entries from an earlier folder don't carry over; the
     * result is encryptZip's success flag.
     */
    public boolean zipFolder(String path, String zipName, String password) {
        folderPath = path;
        this.zipName = zipName;

        files = new ArrayList<>();

        File zf = new File(folderPath);
        collectFiles(zf);

        return encryptZip(this.zipName, password);
    }

    public void writeZip(String zipName) {
        // Each file is copied into its entry 1024 bytes at a time.
        byte[] buffer = new byte[1024];
        String source = "";
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(zipName);
            zos = new ZipOutputStream(fos);

            FileInputStream in = null;

            Iterator<String> iterator = files.iterator();
            while (iterator.hasNext()) {
                String file = iterator.next();
                // The entry name is the relative path, so the archive keeps the folder layout
                // below folderPath.
                ZipEntry ze = new ZipEntry(file);
                zos.putNextEntry(ze);
                try {
                    in = new FileInputStream(folderPath + File.separator + file);
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }

            zos.closeEntry();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (zos != null) {
                    // Closing the zip stream also closes the underlying file stream.
                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean encryptZip(String zipName, String password) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipName);
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set comp method to deflate compression

            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            // The archive key is the value returned by AppController.hashPasswordWithSalt rather
            // than the raw password, so opening the archive needs that same derived value.
            parameters.setPassword(AppController.hashPasswordWithSalt(password));

            // parent folders are added once before their files
            Vector addedFolder = new Vector();

            // Only the immediate parent is taken: "a/b/c.txt" gives "a/b". Top-level files have no
            // separator and add no folder. The vector keeps each folder from being added twice.
            for (String file : files) {
                if (file.contains(File.separator)) {
                    String f = file.substring(0, file.lastIndexOf(File.separator));
                    if (!addedFolder.contains(f)) {
                        zipFile.addFolder(new File(folderPath + File.separator + f), parameters);
                        addedFolder.add(f);
                    }
                }
            }

            // After the folders, each file is added on its own with the same compression and
            // encryption settings.
            for (String file : files) {
                zipFile.addFile(new File(folderPath + File.separator + file), parameters);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from zip4j or the file system turns into false after its stack trace
            // is printed.
            return false;
        }
        return true;
    }

    /**
     * Depth-first walk. A file adds its path relative to folderPath, and a directory recurses into
     * each name that list() returns. Children are built from their parent node, so every path
     * keeps the folderPath prefix that relativePath strips.
     */
    public void collectFiles(File node) {
        if (node.isFile()) {
            files.add(relativePath(node.toString()));
        }

        if (node.isDirectory()) {
            String[] subNote = node.list();
            for (String filename : subNote) {
                collectFiles(new File(node, filename));
            }
        }

    }

    private String relativePath(String value) {
        // Drops folderPath and the one separator after it. With folderPath "/p", "/p/sub/a.txt"
        // becomes "sub/a.txt". The value must start with folderPath.
        String temp = value.substring(folderPath.length() + 1, value.length());
        return temp;
    }
}
