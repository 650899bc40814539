/*
 * Holds one drawing step: a type code, optionally a Bitmap with the Paint and Path used to draw on
 * it, and a setting-up flag. Every constructor sets the flag to true, and it stays true until
 * setSettingUp changes it. The Bitmap, Paint and Path stay null unless they are passed in or set.
 */
package net.evnelia.structure;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

public class DrawStepInformation {

    /**
     * This is the only type code defined here. The no-argument constructor leaves type at 0, which
     * matches no constant.
     */
    public static final int TYPE_PATH_PAINT = 1;

    private Bitmap mBitmap;
    private Paint mPaint;
    private Path mPath;
    private int type;
    private Boolean isSettingUp;

    public DrawStepInformation() {
        isSettingUp = true;
    }

    public DrawStepInformation(int type) {
        this.type = type;
        isSettingUp = true;
    }

    public DrawStepInformation(int type, Bitmap mBitmap, Paint mPaint, Path mPath) {
        this.type = type;
        this.mBitmap = mBitmap;
        this.mPaint = mPaint;
        this.mPath = mPath;
        isSettingUp = true;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Path getmPath() {
        return mPath;
    }

    public void setmPath(Path mPath) {
        this.mPath = mPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public Boolean getSettingUp() {
        return isSettingUp;
    }

    public void setSettingUp(Boolean settingUp) {
        isSettingUp = settingUp;
    }
}
