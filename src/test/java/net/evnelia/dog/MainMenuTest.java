/*
 * Checks the launcher screen, ActivityMain, through its RecyclerView of cards. Tests start the
 * screen and let posted work settle. They then tap cards by adapter position and inspect the
 * intent each tap starts or the log lines it writes. The list is expected to hold Puppy, Bulldog,
 * Top artists, Free credit, an ad slot, My work, Rate me and Share, so positions 0 to 7 stand for
 * these cards throughout. Background music and the volume file are checked too. Rate me and Share
 * are driven by registering fake installed apps with the shadow package manager.
 */
package net.evnelia.dog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.evnelia.structure.MainMenuItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // Clears the yuyu/ folder and sets every sound's length before each test, so the music
        // player has a duration and no saved work leaks in.
        Phone.reset();
    }

    void start() throws Exception {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Settling runs the main looper repeatedly with short sleeps, so the list's holders and
        // any posted work exist before the test looks them up.
        Phone.settle();
    }

    String title(int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for cards already on screen; unlike tap, it does not scroll first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    Intent tap(int position) throws Exception {
        Phone.tapCard(main, position);
        // Returns and removes the next intent the launcher started, or null if the tap started
        // none.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * True if any log line under the tag contains the text.
     */
    boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherListsThePicturesTheControlsAndAnAdSlotWithMusic() throws Exception {
        start();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        assertEquals("Puppy", title(0));
        // The Bulldog card's count line reads 3 steps, matching the three step files its intent
        // carries in aPictureOpensItsStepsAndSendsAnEvent.
        assertEquals("3 steps", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.count)).getText().toString());
        assertEquals("Bulldog", title(1));
        assertEquals("Top artists", title(2));
        assertEquals("Free credit", title(3));
        // Position 4 is the ad card, told apart by its view type rather than by a title.
        assertEquals(MainMenuItem.TYPE_CONTROL_BUTTON_ADS, list.getAdapter().getItemViewType(4));
        assertEquals("My work", title(5));
        assertEquals("Rate me", title(6));
        assertEquals("Share", title(7));
        assertEquals(8, list.getAdapter().getItemCount());
        // With no volume file the music plays and the file is written as 1.
        assertTrue(main.mPlayer.isPlaying());
        assertEquals("1", Phone.read(AppSettings.NAME_FILE_VOLUME_CONTROL));
    }

    @Test
    public void noMusicWhileTheVolumeIsOff() throws Exception {
        // A volume of 0 means the player is never created, not merely paused.
        Phone.write(AppSettings.NAME_FILE_VOLUME_CONTROL, "0");
        start();
        assertNull(main.mPlayer);
    }

    @Test
    public void aPictureOpensItsStepsAndSendsAnEvent() throws Exception {
        start();
        Intent steps = tap(1);
        assertEquals(ActivityChooseDrawStep.class.getName(), steps.getComponent().getClassName());
        assertEquals("Bulldog", steps.getStringExtra(AppSettings.FIELD_NAME));
        assertEquals("bulldog", steps.getStringExtra(AppSettings.FIELD_FOLDER));
        // The step files arrive as a JSON array string, here with three entries.
        assertEquals(3, new JSONArray(steps.getStringExtra(AppSettings.FIELD_FILE_LIST)).length());
        assertTrue(logged("Tracker", "CHOOSE PICTURE"));
        // The same Tracker log also carries the analytics id from resources.
        assertTrue(logged("Tracker", main.getString(R.string.google_analytics_uid)));
    }

    @Test
    public void controlCardsOpenTheirScreensAndTopArtistsTriesToSignIn() throws Exception {
        start();
        assertEquals(ActivityFreeCredit.class.getName(), tap(3).getComponent().getClassName());
        assertEquals(ActivityMyWork.class.getName(), tap(5).getComponent().getClassName());
        // Top artists starts no screen here; it only logs that sign-in is unavailable and leaves
        // isSignIn false.
        assertNull(tap(2));
        assertTrue(logged("GoogleApiClient", "sign-in unavailable"));
        assertTrue(!ActivityMain.isSignIn);
    }

    @Test
    public void rateMeOpensTheStoreOrElseItsWebPage() throws Exception {
        start();
        Intent store = tap(6);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric does not check intents against installed apps by default, so the first tap
        // gets the market: link.
        assertEquals("market://details?id=net.evnelia.dog", store.getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.evnelia.dog"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, app("com.android.browser"));
        // From here on, an intent that no app resolves throws, and only the web page has a
        // registered handler, so the second tap must fall back to the http link.
        shadowOf(main.getApplication()).checkActivities(true);
        assertEquals(web.getDataString(), tap(6).getDataString());
    }

    ResolveInfo app(String packageName) {
        // A minimal ResolveInfo: the package name decides which app matches, and the activity name
        // is that package plus .Main.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void shareOffersTheInstalledSocialAppsWithTheStoreLink() throws Exception {
        start();
        // With no app registered for text sharing, the tap starts nothing.
        assertNull(tap(7));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app("com.twitter.android"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app("com.example.mail"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app("com.facebook.katana"));
        // Three apps answer ACTION_SEND. The chooser is expected to lead with Twitter, carrying
        // the https store link, and to offer only Facebook besides, leaving the mail app out.
        Intent chooser = tap(7);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent twitter = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=net.evnelia.dog", twitter.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals("com.facebook.katana", ((Intent) others[0]).getPackage());
    }
}
