/*
 * Lists the steps of one picture as cards in a two-column staggered grid, with looping background
 * music and a click sound. The picture's name, folder and JSON file list arrive as intent extras.
 * init turns each file into a numbered step card that points into the app's assets and inserts ad
 * slots among them. Both the music and the click sound depend on the volume setting file, which is
 * read again each time either is about to play. initAds, pauseMusic and playButtonClickSound are
 * public so that callers outside the activity can reach them.
 */
package net.evnelia.dog;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import net.evnelia.adapter.AdapterDrawingStep;
import net.evnelia.structure.DrawingStepItem;

import org.json.JSONArray;

import aldatra.net.library.FileUtility;

public class ActivityChooseDrawStep extends AppCompatActivity {
    RecyclerView recyclerView;
    AdapterDrawingStep mAdapter;
    ArrayList<DrawingStepItem> listItem;
    Context mContext;
    Boolean canbeItemRecycleView;
    MediaPlayer mPlayer;
    MediaPlayer mPlayerButtonClick;
    int isOnVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppSettings.FIELD_NAME));
        setContentView(R.layout.activity_choose_draw_step);
        mContext = this;

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_24);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // initScreen must run before init, which hands canbeItemRecycleView to the adapter; the
        // other order would pass null.
        initScreen();
        init();
        initButtonClickSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayMusic();
    }

    void startPlayMusic() {
        // A paused player counts as not playing. So when the volume is on, each resume releases it
        // and starts the track again from the beginning; when the volume is off, a paused player
        // is kept but not started.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            FileUtility util = new FileUtility();
            String value = util.LoadContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL);
            try {
                isOnVolume = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                isOnVolume = AppSettings.VALUE_VOLUME_ON;
                // An unreadable setting is replaced on disk with the volume-on value, so later
                // reads parse.
                util.SaveContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL, "" + isOnVolume);
            }
            if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(this, R.raw.sound_drawing_1);
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            playButtonClickSound();
            // Releasing here stops the music at once, instead of leaving it to onPause, which
            // would only pause it.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One step card per file of the picture's list, in order, with an ad slot after every fourth.
     */
    void init() {
        Bundle bundle = getIntent().getExtras();
        // Example: five files a to e in folder "long" give Step 1 to Step 4, then an ad slot, then
        // Step 5, six items in all, since i % 4 == 3 holds only at i = 3.
        String folder = bundle.getString(AppSettings.FIELD_FOLDER);
        listItem = new ArrayList<>();
        try {
            JSONArray fileList = new JSONArray(bundle.getString(AppSettings.FIELD_FILE_LIST));
            for (int i = 0; i < fileList.length(); i++) {
                DrawingStepItem item = new DrawingStepItem();
                item.setmNamePicture("Step " + (i + 1));
                item.setAssetPath(folder + "/" + fileList.getString(i));
                item.setmPathIcon("file:///android_asset/" + item.getAssetPath());
                listItem.add(item);
                if (i % 4 == 3) {
                    listItem.add(new DrawingStepItem(DrawingStepItem.TYPE_ADS));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new AdapterDrawingStep(mContext, listItem);
        mAdapter.setCanbeItemRecycleView(canbeItemRecycleView);
        mAdapter.setmRootAssetName(bundle.getString(AppSettings.FIELD_NAME));
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // Two columns with 10dp spacing, matching the span count of the layout manager above.
        recyclerView.addItemDecoration(new ActivityMyWork.GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Example: 10dp on a density-3 screen is 30px; the result is rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void initAds(int position) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        // The item at this position must be an ad slot whose view has already been stored on it.
        // The emulator is registered as a test device.
        listItem.get(position).getmNativeExpressAdView().loadAd(adRequestBuilder.build());
    }

    void initScreen() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Example: 1440px wide at density 2 is 720dp; 720 / 2 - 50 = 310, which is over 280, so
        // the flag is true.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Cards get the larger layout only when half the screen width, less 50dp, is over 280dp.
        canbeItemRecycleView = ((widthDp / 2) - 50) > 280;
    }

    public void pauseMusic() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    void initButtonClickSound() {
        try {
            mPlayerButtonClick = MediaPlayer.create(this, R.raw.sound_press);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playButtonClickSound() {
        FileUtility util = new FileUtility();
        String value = util.LoadContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL);
        try {
            // Unlike startPlayMusic, a parse failure here keeps the last value of isOnVolume,
            // which startPlayMusic set in onResume, and nothing is written back.
            isOnVolume = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
            mPlayerButtonClick.start();
        }
    }
}
