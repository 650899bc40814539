/*
 * Record of one saved drawing: an id, the root asset name, paths to the root, drawing and result
 * images, a creation time and the current step. When type is TYPE_ADS it is an ad placeholder
 * instead. toJSONObject writes the data fields under keys equal to the field names and leaves out
 * type and the ad view.
 */
package net.evnelia.structure;

import com.google.android.gms.ads.NativeExpressAdView;

import org.json.JSONObject;

public class SavedImageInformation {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_ADS = 1;

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the setters.
     */
    int id;
    String nameRootAsset;
    String pathRootImage;
    String pathDrawImage;
    String pathResultImage;
    long timeCreated;
    int currentStep;
    private int type;
    NativeExpressAdView mNativeExpressAdView;

    public SavedImageInformation(){
        type = TYPE_ITEM;
    }

    /**
     * Like the no-argument constructor, this one leaves numbers at 0 and strings null; only type
     * differs.
     */
    public SavedImageInformation(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameRootAsset() {
        return nameRootAsset;
    }

    public void setNameRootAsset(String nameRootAsset) {
        this.nameRootAsset = nameRootAsset;
    }

    public String getPathRootImage() {
        return pathRootImage;
    }

    public void setPathRootImage(String pathRootImage) {
        this.pathRootImage = pathRootImage;
    }

    public String getPathDrawImage() {
        return pathDrawImage;
    }

    public void setPathDrawImage(String mPathDrawImage) {
        this.pathDrawImage = mPathDrawImage;
    }

    public String getPathResultImage() {
        return pathResultImage;
    }

    public void setPathResultImage(String pathResultImage) {
        this.pathResultImage = pathResultImage;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Any null path or name is dropped from the output, because JSONObject.put removes a key given
     * null. Numbers are always written, so a default object still carries id 0, currentStep 0 and
     * timeCreated 0.
     */
    public JSONObject toJSONObject(){
        JSONObject mResult = new JSONObject();
        try{
            mResult.put("id", this.id);
            mResult.put("nameRootAsset", this.nameRootAsset);
            mResult.put("currentStep",this.currentStep);
            mResult.put("pathDrawImage",this.pathDrawImage);
            mResult.put("pathRootImage",this.pathRootImage);
            mResult.put("pathResultImage",this.pathResultImage);
            mResult.put("timeCreated",this.timeCreated);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return mResult;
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
