package aldatra.net.library;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    /**
     * Writes the bitmap as a JPEG at path, replacing any earlier file. IO errors are printed and
     * ignored.
     */
    public static void saveBitmapToSdCard(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // The finally closes the file even when compress throws; a failing close is caught
            // below like any other IO error.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
