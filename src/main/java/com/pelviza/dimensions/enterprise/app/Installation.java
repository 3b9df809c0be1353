/*
 * Gives each app installation a stable identifier. On the first request it writes a random UUID to
 * a file in the app's private files directory, reads the file back and caches the text in a static
 * field for later calls. All file work goes through a swappable IFileAccessor, with
 * RealFileAccessor as the default. Replacing the accessor clears the cache, so the next getId
 * reads again through the new one.
 */
package com.pelviza.dimensions.enterprise.app;

import android.content.Context;

import com.evmemex.oneapp.app.InstallationFileException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Maintains a installation id for a single application installation
 */
public class Installation {
    /**
     * Name of the id file inside the directory returned by Context.getFilesDir.
     */
    static final String FILENAME = "WFDInstallation";

    /**
     * Cached id; null means it has not been loaded yet or the accessor was replaced.
     */
    static String sID = null;

    static IFileAccessor fileAccessor = new RealFileAccessor();

    /**
     * Synchronized on the class so concurrent first calls cannot both create the file with
     * different UUIDs. The file is written only when missing, and the value returned is always
     * what was read back from it, so an existing file keeps its id across process restarts.
     */
    public synchronized static String getId(Context context) {
        if (sID == null) {
            File installation = fileAccessor.getInstallationFile(context);
            try {
                if (!fileAccessor.exists(installation)) {
                    writeInstallationFile(installation, UUID.randomUUID().toString());
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new InstallationFileException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        return fileAccessor.readInstallationFile(installation);
    }

    private static void writeInstallationFile(File installation, String ID) throws IOException {
        fileAccessor.writeInstallationFile(installation, ID);
    }

    public static void setFileAccessor(IFileAccessor fileAccessor) {
        Installation.fileAccessor = fileAccessor;
        // Clearing the cache makes the next getId go through the new accessor instead of returning
        // an id read by the old one.
        sID = null;
    }

    public static IFileAccessor getFileAccessor() {
        return fileAccessor;
    }

    /**
     * Strategy interface for local file access.
     */
    public interface IFileAccessor{
        File getInstallationFile(Context context);
        boolean exists(File installation);
        String readInstallationFile(File installation) throws IOException;
        boolean readFully(RandomAccessFile f, byte[] bytes) throws IOException;
        boolean writeInstallationFile(File installation, String id) throws IOException;
        FileOutputStream getFileOutputStream(File installation) throws FileNotFoundException;
        RandomAccessFile getRandomAccessFile(File installation) throws FileNotFoundException;
    }

    /**
     * Actual file accessor
     */
    public static class RealFileAccessor implements IFileAccessor{
        /**
         * The File handle for the installation ID, which is in the app local storage
         */
        public File getInstallationFile(Context context){
            return  new File(context.getFilesDir(), FILENAME);
        }

        /**
         * Determine if the file exists
         */
        public boolean exists(File installation){
            return installation.exists();
        }

        /**
         * Read the installation ID from the specified file.
         */
        public String readInstallationFile(File installation) throws IOException {
            RandomAccessFile f = getRandomAccessFile(installation);
            // The whole file is read into one array sized from its length, and the bytes are
            // decoded with the platform default charset, the same one getBytes uses when writing.
            byte[] bytes = new byte[(int) f.length()];
            readFully(f, bytes);
            f.close();
            //noinspection all
            return new String(bytes);
        }

        /**
         * Read the random access file into the byte[]
         */
        public boolean readFully(RandomAccessFile f, byte[] bytes) throws IOException{
            // With a null file nothing is read; true is returned in every case.
            if(f != null){
                f.readFully(bytes);
            }

            return true;
        }

        /**
         * Write the installation ID to the specified file
         */
        public boolean writeInstallationFile(File installation, String ID) throws IOException {
            FileOutputStream out = getFileOutputStream(installation);
            // Set only after both write and close succeed; if either throws, the finally block
            // closes the stream again, ignoring errors, and deletes the partial file, while the
            // original exception still propagates to getId.
            boolean written = false;
            try {
                out.write(ID.getBytes());
                out.close();
                written = true;
            } finally {
                if (!written) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    //noinspection ResultOfMethodCallIgnored
                    installation.delete();
                }
            }
            return true;
        }

        /**
         * Get the FileOutputStream for the specified file
         */
        public FileOutputStream getFileOutputStream(File installation) throws FileNotFoundException{
            return new FileOutputStream(installation);
        }

        /**
         * Get a read-only RandomAccessFile for the specified file
         */
        public RandomAccessFile getRandomAccessFile(File installation) throws FileNotFoundException{
            return new RandomAccessFile(installation, "r");
        }
    }
}
