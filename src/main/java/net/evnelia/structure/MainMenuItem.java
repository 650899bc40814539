/*
 * Describes one main-menu entry, chosen by type: either a picture to draw or a control button such
 * as ads, top art, free credit, my work, rate me or share. A picture carries a name, a folder, a
 * start icon, a step count and a file list. That picture data can be exported as a JSONObject or
 * as a Bundle under the same keys: name, folder, start_file, length and file_list.
 */
package net.evnelia.structure;

import android.os.Bundle;

import com.google.android.gms.ads.NativeExpressAdView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMenuItem {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_CONTROL_BUTTON_ADS = 1;
    public static final int TYPE_CONTROL_BUTTON_TOP_ART = 2;
    public static final int TYPE_CONTROL_BUTTON_FREE_CREDIT = 3;
    public static final int TYPE_CONTROL_BUTTON_MY_WORK = 4;
    public static final int TYPE_CONTROL_BUTTON_RATE_ME = 5;

    public static final int TYPE_CONTROL_BUTTON_SHARE_TO_SOCIAL = 7;

    private String mPathIcon = "";
    private String mNamePicture = "";
    private String mPathFolder = "";
    private int sumStepDraw = 0;
    /**
     * Defaults to 0, which is TYPE_IMAGE, when it is never set.
     */
    private int type;
    private int resourceId;

    /**
     * Null until setmFileList is called.
     */
    private JSONArray mFileList;

    NativeExpressAdView mNativeExpressAdView = null;

    public NativeExpressAdView getmNativeExpressAdView() {
        return mNativeExpressAdView;
    }

    public void setmNativeExpressAdView(NativeExpressAdView mNativeExpressAdView) {
        this.mNativeExpressAdView = mNativeExpressAdView;
    }

    public MainMenuItem() {
        mPathIcon = "";
        mNamePicture = "";
        mPathFolder = "";
        sumStepDraw = 0;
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

    public String getmPathFolder() {
        return mPathFolder;
    }

    public void setmPathFolder(String mPathFolder) {
        this.mPathFolder = mPathFolder;
    }

    public int getSumStepDraw() {
        return sumStepDraw;
    }

    public void setSumStepDraw(int sumStepDraw) {
        this.sumStepDraw = sumStepDraw;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public JSONArray getmFileList() {
        return mFileList;
    }

    public void setmFileList(JSONArray mFileList) {
        this.mFileList = mFileList;
    }

    /**
     * Fills the keys only for TYPE_IMAGE, so any other type gives an empty object. JSONObject.put
     * removes a key when given null, so file_list is absent when no list was set.
     */
    public JSONObject toJSONObject(){
        JSONObject mResult = new JSONObject();
        try {
            if (type == TYPE_IMAGE) {
                mResult.put("name", this.mNamePicture);
                mResult.put("folder", this.mPathFolder);
                mResult.put("start_file", this.mPathIcon);
                mResult.put("length", this.sumStepDraw);
                mResult.put("file_list", this.mFileList);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return mResult;
    }

    /**
     * Writes the same keys for every type, with length as an int and the file list as its JSON
     * text, so a receiver must parse file_list back from a string. mFileList must be set first,
     * because its toString is called.
     */
    public Bundle toBundle(){
        Bundle mResult = new Bundle();
        mResult.putString("name", this.mNamePicture);
        mResult.putString("folder", this.mPathFolder);
        mResult.putString("start_file", this.mPathIcon);
        mResult.putInt("length", this.sumStepDraw);
        mResult.putString("file_list", this.mFileList.toString());
        return mResult;
    }

}
