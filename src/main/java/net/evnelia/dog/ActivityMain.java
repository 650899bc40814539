/*
 * Builds the app's main menu in a two-column staggered grid. It has one card for each picture
 * listed in the asset control file, then five control cards for leaderboards, free credit, My
 * Work, rating and sharing, with an ad placeholder after every fourth card. Alongside the menu the
 * activity runs looping menu music governed by the volume setting file. It also keeps a Play Games
 * client for the leaderboards and an analytics tracker taken from the application object. The
 * public methods are entry points for other classes to load ads, open the leaderboards, send
 * events and control the music.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

import net.evnelia.adapter.AdapterMainMenu;
import net.evnelia.structure.MainMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

import aldatra.net.library.FileUtility;

public class ActivityMain extends AppCompatActivity {
    // Whether Play Games is connected; the drawing screen reads it before using the leaderboards.
    public static boolean isSignIn = false;
    RecyclerView recyclerView;
    AdapterMainMenu mAdapter;
    ArrayList<MainMenuItem> listItem;
    Context mContext;
    Boolean canbeItemRecycleView;
    MediaPlayer mPlayer;
    int isOnVolume;
    GoogleApiClient mGoogleApiClient;
    private Tracker mTracker;
    // Cards placed so far, counted to put an ad slot after every fourth one.
    int countCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The step chooser's layout is reused here; only its recycler_view is looked up.
        setContentView(R.layout.activity_choose_draw_step);
        mContext = this;

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initScreen();
        init();
        initGoogleGame();
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The application class has to be AnalyticsApplication, or this cast throws.
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect() is asynchronous, so isConnected() right after it reports the state before this
        // attempt completes; showLeaderboardsRequested reads the state again later.
        mGoogleApiClient.connect();
        isSignIn = mGoogleApiClient.isConnected();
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
        // As on the step screen, a paused player counts as not playing: when the volume is on, it
        // is released and the track starts again from the beginning.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            FileUtility util = new FileUtility();
            String value = util.LoadContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL);
            try {
                isOnVolume = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                isOnVolume = AppSettings.VALUE_VOLUME_ON;
                util.SaveContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL, "" + isOnVolume);
            }
            if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(this, R.raw.menu_sound_2);
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        }
    }

    void init() {
        listItem = new ArrayList<>();
        // The adapter is attached with the empty list and the same list object is filled
        // afterwards, so the notifyDataSetChanged at the end is what shows the cards.
        mAdapter = new AdapterMainMenu(mContext, listItem);
        mAdapter.setCanbeItemRecycleView(canbeItemRecycleView);
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new ActivityMyWork.GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        try {
            JSONArray arrContent = new JSONArray(FileUtility.ReadFileFromAsset(mContext, AppSettings.ASSET_CONTROL_FILE_NAME));
            // Each entry needs a name, folder, start file, length and file list. A missing field
            // throws and ends the loop with the earlier pictures kept, and the control cards are
            // still added after the catch.
            for (int i = 0; i < arrContent.length(); i++) {
                JSONObject obj = arrContent.getJSONObject(i);
                MainMenuItem item = new MainMenuItem();
                item.setType(MainMenuItem.TYPE_IMAGE);
                item.setmNamePicture(obj.getString(AppSettings.FIELD_NAME));
                item.setmPathFolder(obj.getString(AppSettings.FIELD_FOLDER));
                item.setmPathIcon("file:///android_asset/" + item.getmPathFolder() + "/"
                        + obj.getString(AppSettings.FIELD_START_FILE));
                item.setSumStepDraw(obj.getInt(AppSettings.FIELD_LENGTH));
                item.setmFileList(obj.getJSONArray(AppSettings.FIELD_FILE_LIST));
                addCard(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Control cards also go through addCard, so they count toward the ad spacing. With three
        // pictures, ads land after the first and the fifth control card, for ten entries in all.
        addControlCard(MainMenuItem.TYPE_CONTROL_BUTTON_TOP_ART, R.string.top_artists, R.drawable.btn_top);
        addControlCard(MainMenuItem.TYPE_CONTROL_BUTTON_FREE_CREDIT, R.string.free_credit, R.drawable.btn_free_credit);
        addControlCard(MainMenuItem.TYPE_CONTROL_BUTTON_MY_WORK, R.string.activity_my_work, R.drawable.menu_my_work);
        addControlCard(MainMenuItem.TYPE_CONTROL_BUTTON_RATE_ME, R.string.rate_me, R.drawable.menu_rate_me);
        addControlCard(MainMenuItem.TYPE_CONTROL_BUTTON_SHARE_TO_SOCIAL, R.string.share, R.drawable.btn_share);
        mAdapter.notifyDataSetChanged();
    }

    void addControlCard(int type, int titleId, int iconId) {
        MainMenuItem item = new MainMenuItem();
        item.setType(type);
        item.setmNamePicture(getResources().getString(titleId));
        // Control cards carry a drawable resource id instead of an asset folder and icon path.
        item.setResourceId(iconId);
        addCard(item);
    }

    void addCard(MainMenuItem item) {
        listItem.add(item);
        // countCard is never reset, so init must run only once per activity, as it does from
        // onCreate.
        countCard++;
        // An ad placeholder follows every fourth card, as on the My Work screen.
        if (countCard % 4 == 0) {
            MainMenuItem ads = new MainMenuItem();
            ads.setType(MainMenuItem.TYPE_CONTROL_BUTTON_ADS);
            listItem.add(ads);
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void initAds(int position) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        // The item at this position must be an ad placeholder whose view the adapter has already
        // stored on it.
        listItem.get(position).getmNativeExpressAdView().loadAd(adRequestBuilder.build());
    }

    void initScreen() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Cards get the larger layout only when half the screen width, less 50dp, is over 280dp.
        canbeItemRecycleView = ((widthDp / 2) - 50) > 280;
    }

    void initGoogleGame() {
        // The client is only built here; onStart makes the connection.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    public void showLeaderboardsRequested() {
        isSignIn = mGoogleApiClient.isConnected();
        // When not connected, this call only starts a connection, and the leaderboard screen opens
        // only on a later request once connected.
        if (isSignIn) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 5001);
        } else {
            mGoogleApiClient.connect();
        }
    }

    public void sendEvent() {
        // Needs mTracker from onCreate; every call reports the same fixed category and action.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("MAIN MENU")
                .setAction("CHOOSE PICTURE")
                .build());
    }

    public void pauseMusic() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    public void resumeMusic() {
        if (mPlayer != null) {
            // Continues a player paused by pauseMusic from where it stopped, without reading the
            // volume setting again; it does nothing before startPlayMusic has created a player.
            mPlayer.start();
        }
    }
}
