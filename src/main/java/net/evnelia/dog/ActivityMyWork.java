/*
 * Shows the user's saved drawings in a two-column staggered grid, read in reverse order from a
 * JSON file on external storage, with an ad entry inserted after every fourth drawing. onCreate
 * wires the view, then initScreen measures the screen to set canbeItemRecycleView, which init
 * hands to the adapter before loading the list. The delete action toggles the adapter between
 * resume and delete modes, while the home action releases the music and finishes. Background music
 * loops only when the volume file says on. A click sound plays on each menu press, and its
 * completion listener restarts the music player.
 */
package net.evnelia.dog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import net.evnelia.adapter.AdapterMyWork;
import net.evnelia.structure.SavedImageInformation;

import org.json.JSONArray;
import org.json.JSONObject;

import aldatra.net.library.FileUtility;

public class ActivityMyWork extends AppCompatActivity {
    /**
     * Log tag used by the screen-width log in initScreen.
     */
    private static final String TAG = ActivityChooseDrawStep.class.getName();
    RecyclerView recyclerView;
    AdapterMyWork mAdapter;
    ArrayList<SavedImageInformation> listItem;
    Context mContext;
    /**
     * Holds either AdapterMyWork.MODE_RESUME or MODE_DELETE; it is flipped by the delete action
     * and pushed to the adapter so item clicks change meaning.
     */
    int mode;
    /**
     * Set only by initScreen, so it is null until initScreen has run.
     */
    Boolean canbeItemRecycleView;
    private String AD_UNIT_ID;
    MediaPlayer mPlayer;
    MediaPlayer mPlayerButtonClick;
    /**
     * Last volume value parsed from the volume file, compared against AppSettings.VALUE_VOLUME_ON.
     */
    int isOnVolume;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.activity_my_work));
        setContentView(R.layout.activity_choose_draw_step);
        mContext = this;

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_24);

        mode = AdapterMyWork.MODE_RESUME;
        // Order matters: setId must come before init because init uses recyclerView, and
        // initScreen must come before init so the adapter receives a non-null
        // canbeItemRecycleView.
        setId();
        initScreen();
        init();
        initButtonClickSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only paused here; onResume then goes through startPlayMusic, which
        // replaces it.
        if(mPlayer!=null){
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the click player is released here; mPlayer is released in startPlayMusic and in the
        // home action.
        if(mPlayerButtonClick!=null){
            mPlayerButtonClick.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayMusic();
    }

    void startPlayMusic(){
        // A player that is paused is released and recreated here rather than resumed.
        if(mPlayer==null||!mPlayer.isPlaying()){
            FileUtility util = new FileUtility();
            // If the file content is not an integer, the catch turns the volume on and writes that
            // value back, so later reads parse cleanly.
            String value = util.LoadContentFile(mContext,AppSettings.NAME_FILE_VOLUME_CONTROL);
            try {
                isOnVolume = Integer.parseInt(value);
            }catch (Exception e){
                e.printStackTrace();
                isOnVolume = AppSettings.VALUE_VOLUME_ON;
                util.SaveContentFile(mContext,AppSettings.NAME_FILE_VOLUME_CONTROL,""+isOnVolume);
            }
            if(isOnVolume==AppSettings.VALUE_VOLUME_ON){
                // Releases the old, paused player before it is replaced, so two players never hold
                // the music at once.
                if(mPlayer!=null){
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(this, R.raw.sound_drawing_1);
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_work, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()){
            case R.id.action_delete:{
                playButtonClickSound();
                // Each press flips the mode, so two presses return to resume mode.
                if(mode == AdapterMyWork.MODE_RESUME){
                    mode = AdapterMyWork.MODE_DELETE;
                }else{
                    mode = AdapterMyWork.MODE_RESUME;
                }
                mAdapter.setmModeItemClick(mode);
                // All rows are redrawn so every visible item picks up the new click mode.
                mAdapter.notifyDataSetChanged();
                break;
            }
            case android.R.id.home:{
                playButtonClickSound();
                if(mPlayer!=null){
                    // Nulling the field makes onPause and resumeMusic skip the released player.
                    mPlayer.release();
                    mPlayer = null;
                }
                finish();
                break;
            }
            default:{
                result =  super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
    void setId(){
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
    }
    @Override
    public void onBackPressed() {
        // chặn khi bấm nút back vật lí
    }
    void init(){
        listItem = new ArrayList<>();
        mAdapter = new AdapterMyWork(mContext, listItem);
        mAdapter.setCanbeItemRecycleView(canbeItemRecycleView);
        // Two spans; this must match the spanCount given to GridSpacingItemDecoration so the
        // spacing maths fits the columns.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        FileUtility util = new FileUtility();
        // Missing or malformed content makes the JSONArray constructor throw; the catch then
        // leaves the list empty.
        String dataImageList = util.getContentFileFromSdcard(AppSettings.PATH_FOLDER_ROOT,AppSettings.NAME_FILE_DATABASE);


        try {
            JSONArray arrContent = new JSONArray(dataImageList);
            // Walks the array from its last entry to its first, so the last entry in the file is
            // shown first.
            for(int i = arrContent.length() - 1 ; i >= 0 ; i --) {
                JSONObject  obj = arrContent.getJSONObject(i);

                SavedImageInformation item = new SavedImageInformation();
                item.setNameRootAsset(obj.getString(AppSettings.FIELD_SAVED_ROOT_NAME));
                item.setPathDrawImage(obj.getString(AppSettings.FIELD_SAVED_DRAW_PATH));
                item.setPathResultImage(obj.getString(AppSettings.FIELD_SAVED_RESULT_PATH));
                item.setCurrentStep(obj.getInt(AppSettings.FIELD_SAVED_CURRENT_STEP));
                item.setId(obj.getInt(AppSettings.FIELD_SAVED_ID));
                listItem.add(item);
                // (length - i - 1) counts the drawings added so far minus one, so an ad follows
                // the 4th, 8th, 12th drawing; with 10 entries the list holds 12 items, with ads at
                // indexes 4 and 9.
                if(((arrContent.length()-i-1)%4) ==3){
                    listItem.add(new SavedImageInformation(SavedImageInformation.TYPE_ADS));
                }
            }
        }catch (Exception e){
            // A bad entry stops the loop, but the items added before it stay in the list.
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    void readOldData(){
    }
    /**
     * Gives grid items equal gaps by splitting the spacing between adjacent columns, optionally
     * with a full gap at the outer edges.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The cast requires a StaggeredGridLayoutManager, since only its layout params expose
            // the span index.
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex(); // item column

            if (includeEdge) {
                // Example with spacing 30 and spanCount 2: column 0 gets left 30 and right 15,
                // column 1 gets left 15 and right 30, so the edges and the middle gap are all 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, because its positions are below spanCount;
                // every other row relies on the bottom gap of the item above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spacing 30 and spanCount 2: column 0 gets left 0 and right 15,
                // column 1 gets left 15 and right 0, so only the middle gap of 30 remains.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales by screen density and rounds; for example, 10dp at density 2.0 gives 20px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Loads an ad into the ad view held by the list entry at position, using the emulator as a
     * test device.
     */
    public void initAds(int position){
        AD_UNIT_ID = getResources().getString(R.string.native_ads_unit_id);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        listItem.get(position).getmNativeExpressAdView().loadAd(adRequestBuilder.build());
    }
    void initScreen(){
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        Log.e(TAG, "screen width dp " + widthDp);
        // The grid flag turns on only above 660dp of width: for example, 800dp gives (400 - 50) =
        // 350 > 280, while 360dp gives 130.
        if (((widthDp / 2) - 50) > 280) {
            canbeItemRecycleView = true;
        } else {
            canbeItemRecycleView = false;
        }
    }

    public void pauseMusic(){
        if(mPlayer!=null){
            if(mPlayer.isPlaying()){
                mPlayer.pause();
            }

        }
    }
    void initButtonClickSound(){
        try {
            // MediaPlayer.create returns null on failure; the NullPointerException from the next
            // call is caught, leaving mPlayerButtonClick null.
            mPlayerButtonClick = MediaPlayer.create(this, R.raw.sound_press);
            mPlayerButtonClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Khi kết thúc tiếng bấm nút.
                    // Thì bắt đầu chạy tiếp nhạc bài hát nếu có bài nhạc bài hát
                    resumeMusic();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void resumeMusic(){
        if(mPlayer!=null){
            // start() resumes a paused player from where it stopped.
            mPlayer.start();
        }
    }
    public void playButtonClickSound(){
        FileUtility util = new FileUtility();
        // Re-reads the volume file on every press; a parse failure keeps the value last parsed,
        // for example the one set by startPlayMusic on resume.
        String value = util.LoadContentFile(mContext,AppSettings.NAME_FILE_VOLUME_CONTROL);
        try {
            isOnVolume = Integer.parseInt(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isOnVolume == AppSettings.VALUE_VOLUME_ON){
            // Play here
            if(mPlayerButtonClick.isPlaying()){
                // Rewinding restarts a sound that is still playing, so rapid presses each play it
                // from the beginning.
                mPlayerButtonClick.seekTo(0);
                mPlayerButtonClick.start();
            }else {
                mPlayerButtonClick.start();
            }
        }
    }
}
