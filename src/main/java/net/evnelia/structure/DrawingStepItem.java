/*
 * List entry that is either a drawing step or an ad slot, told apart by type. A drawing step is
 * described by an icon path, a picture name and an asset path. An ad slot carries a
 * NativeExpressAdView.
 */
package net.evnelia.structure;

import com.google.android.gms.ads.NativeExpressAdView;

public class DrawingStepItem {

    public static final int TYPE_STEP = 0;
    public static final int TYPE_ADS = 1;

    private int type;
    private String mPathIcon;
    private String mNamePicture;
    /**
     * This field is package-private, so other classes in this package can reach it without the
     * accessors.
     */
    NativeExpressAdView mNativeExpressAdView;

    private String mAssetPath;

    public DrawingStepItem() {
        this.mPathIcon = "";
        this.mNamePicture = "";
        type = TYPE_STEP;
    }

    /**
     * Unlike the no-argument constructor, this one leaves the icon path and picture name null
     * rather than empty, so their getters can return null.
     */
    public DrawingStepItem(int type) {
        this.type = type;
    }

    public void setAssetPath(String mAssetPath){
        this.mAssetPath = mAssetPath;
    }
    public String getAssetPath(){
        return this.mAssetPath;
    }

    public String getmPathIcon() {
        return mPathIcon;
    }

    public void setmPathIcon(String mPathIcon) {
        this.mPathIcon = mPathIcon;
    }

    public String getmNamePicture() {
        return mNamePicture;
    }

    public void setmNamePicture(String mNamePicture) {
        this.mNamePicture = mNamePicture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NativeExpressAdView getmNativeExpressAdView() {
        return mNativeExpressAdView;
    }

    public void setmNativeExpressAdView(NativeExpressAdView mNativeExpressAdView) {
        this.mNativeExpressAdView = mNativeExpressAdView;
    }
}
