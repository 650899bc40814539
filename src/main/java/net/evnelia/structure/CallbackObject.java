/*
 * Two callbacks, each handing back a finished Bitmap: one after drawing, one after main-image
 * creation.
 */
package net.evnelia.structure;

import android.graphics.Bitmap;

public interface CallbackObject {
    void onDrawFinish(Bitmap bitmap);
    void onCreateMainImageFinish(Bitmap bitmap);
}
