package aldatra.net.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtilities {

    /**
     * Scales the bitmap to exactly width x height, with filtering.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int width, int height) {
        // Aspect ratio is not kept, so unequal width and height factors stretch the image.
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Decodes an image from the app's assets, such as "puppy/1.png".
     */
    public static Bitmap decodeBitmapFromAsset(Context context, String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            // decodeStream returns null rather than throwing for data it cannot decode; the stream
            // is closed either way.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
