/*
 * Reads and writes text files in three places: the app's private storage (names get a .txt
 * suffix), plain filesystem paths, and the packaged assets. It also checks string lengths, creates
 * directories and sums folder sizes recursively. Each read and write method catches its own I/O
 * exceptions, prints or drops them, and returns an empty or partial string instead of throwing. So
 * a caller cannot tell a missing file from an empty one. Instance and static methods share no
 * state.
 */
package aldatra.net.library;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtility {
    public static final String TAG = "FILE UTILITY";

    /**
     * Writes noiDung to the app-private file in the platform default charset, replacing any
     * earlier content.
     */
    public void SaveContentFile(Context mContext, String fileName, String noiDung) {
        // The suffix is added only when ".txt" appears nowhere in the name, so "notes" becomes
        // "notes.txt" but "a.txt.bak" is kept as it is.
        if (!fileName.contains(".txt")) {
            fileName += ".txt";
        }
        try {
            FileOutputStream outPut = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] epmang = noiDung.getBytes();
            try {
                outPut.write(epmang);
            } finally {
                // Closing in finally releases the stream even when write throws.
                outPut.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Reads back a file written by SaveContentFile, using the same suffix rule so both methods
     * resolve the same name.
     */
    public String LoadContentFile(Context mContext, String fileName) {
        String ketqua = "";
        if (!fileName.contains(".txt")) {
            fileName += ".txt";
        }
        try {
            FileInputStream inPut = mContext.openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inPut));
            String c;
            while (true) {
                try {
                    c = reader.readLine();
                    if (c == null) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                // Lines are joined with no separator, so content "ab\ncd" comes back as "abcd",
                // and a missing file yields "".
                ketqua += c;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ketqua;
    }

    /**
     * Returns true only for a non-null string of length one or more, so "" gives false.
     */
    public static Boolean checkStringNotNull(String kiemTra) {
        if (kiemTra == null) return false;
        if (kiemTra.equals(null)) return false;
        if (kiemTra.length() >= 1) return true;
        return false;
    }

    /**
     * The second argument is a minimum length: it returns true when the length is at least
     * doDaiItNhat.
     */
    public static Boolean checkStringNotNull(String kiemTra, int doDaiItNhat) {
        if (kiemTra == null) return false;
        if (kiemTra.equals(null)) return false;
        if (kiemTra.length() >= doDaiItNhat) return true;
        return false;
    }


    // Returns true if the directory already existed, false if it had to be created.
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            ret = false;
        }
        return ret;
    }


    /**
     * Creates the folder chain and the file when they are absent, then overwrites the file with
     * sBody's bytes in the default charset.
     */
    public void saveContentFileToSdCard(String sBody, String path_folder,String file_name) {
        try {
            File root = new File(path_folder);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, file_name);
            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(gpxfile);
            try {
                fos.write(sBody.getBytes());
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the file's lines, each followed by '\n', so "ab\ncd" with no final newline comes
     * back as "ab\ncd\n". Any read error gives "".
     */
    public String getContentFileFromSdcard(String path_file,String file_name) {
        File file_du_lieu = new File(path_file, file_name);
        //Read text from file
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file_du_lieu));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {

            e.printStackTrace();
            return "";
        }
        return text.toString();
    }


    /**
     * Reads an asset as one string with its line breaks removed. Any failure, including a missing
     * asset, is swallowed and the method returns whatever was read so far, possibly "".
     */
    public static String ReadFileFromAsset(Context context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(fileName, AssetManager.ACCESS_STREAMING);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }


    /**
     * Sums the byte length of every regular file below dir, recursing into each entry that is not
     * a file, so directories themselves add nothing.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        for(File file : dir.listFiles()) {
            if(file.isFile()) {
                size += file.length();
            }
            else
                size += getFolderSize(file);
        }
        return size;
    }
}
