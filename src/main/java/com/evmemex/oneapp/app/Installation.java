/*
 * Gives the app installation a lasting random identifier. On the first request, a UUID string is
 * written to a file named OneAppInstall in the app's files directory if that file is absent; the
 * file's contents are then read back and cached in a static field. All file work goes through a
 * replaceable IFileAccessor, RealFileAccessor by default. getId is synchronized on the class, so
 * concurrent getId calls cannot interleave the create-and-read step.
 */
package com.evmemex.oneapp.app;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
 
    static final String FILENAME = "OneAppInstall";

    /**
     * Cached ID: null until getId succeeds, and reset to null by setFileAccessor.
     */
    static String sID = null;

    /**
     * Seam over every file operation that getId needs. RealFileAccessor builds its read and write
     * methods on its own getRandomAccessFile, readFully and getFileOutputStream.
     */
    public interface IFileAccessor {
        File getInstallationFile(Context context);
        boolean exists(File file);
        String readInstallationFile(File installation) throws IOException;
        boolean writeInstallationFile(File installation, String value) throws IOException;

        FileOutputStream getFileOutputStream(File installation) throws FileNotFoundException;
        boolean readFully(RandomAccessFile f, byte[] bytes) throws IOException;
        RandomAccessFile getRandomAccessFile(File installation) throws FileNotFoundException;
    }

    public static class RealFileAccessor implements IFileAccessor {

        public File getInstallationFile(Context context) {
            // Resolved under Context.getFilesDir(), the app's private internal storage.
            return new File(context.getFilesDir(), FILENAME);
        }

        public boolean exists(File file) {
            return file.exists();
        }

        public String readInstallationFile(File installation) throws IOException {
            RandomAccessFile f = getRandomAccessFile(installation);
            try {
                // The buffer is sized from the file length so one readFully fills it; an ID
                // written by getId is a 36-character UUID string.
                byte[] bytes = new byte[(int) f.length()];
                readFully(f, bytes);
                // Decoded with the platform default charset, the same default that getBytes uses
                // when writing.
                return new String(bytes);
            } finally {
                f.close();
            }
        }

        public boolean readFully(RandomAccessFile f, byte[] bytes) throws IOException {
            // A null file is skipped, and true is returned either way; if the file is shorter than
            // the buffer, RandomAccessFile.readFully throws EOFException.
            if (f != null) {
                f.readFully(bytes);
            }
            return true;
        }

        public boolean writeInstallationFile(File installation, String value) throws IOException {
            FileOutputStream out = getFileOutputStream(installation);
            try {
                out.write(value.getBytes());
            } finally {
                out.close();
            }
            return true;
        }

        public FileOutputStream getFileOutputStream(File installation) throws FileNotFoundException {
            return new FileOutputStream(installation);
        }

        public RandomAccessFile getRandomAccessFile(File installation) throws FileNotFoundException {
            // Opened read-only with mode "r".
            return new RandomAccessFile(installation, "r");
        }
    }

    public synchronized static String getId(Context context) {
        // The file is always read after the optional write, so an existing file's contents win
        // over a new UUID.
        if (sID == null) {
            try {
                File installation = fileAccessor.getInstallationFile(context);
                if (!fileAccessor.exists(installation)) {
                    writeInstallationFile(installation, UUID.randomUUID().toString());
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Any failure is wrapped in the unchecked InstallationFileException. sID stays
                // null, so the next call tries again.
                throw new InstallationFileException(e);
            }
        }
        return sID;
    }
 
    private static String readInstallationFile(File installation) throws IOException {
        return fileAccessor.readInstallationFile(installation);
    }

    private static void writeInstallationFile(File installation, String id) throws IOException {
        fileAccessor.writeInstallationFile(installation, id);
    }

    /**
     * A static initialiser, so it is set when the class loads, before any getId call.
     */
    static IFileAccessor fileAccessor = new RealFileAccessor();

    public static void setFileAccessor(IFileAccessor accessor) {
        fileAccessor = accessor;
        // Clearing the cache makes the next getId go through the new accessor.
        sID = null;
    }

    public static IFileAccessor getFileAccessor() {
        return fileAccessor;
    }
}
