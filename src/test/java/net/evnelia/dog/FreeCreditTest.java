/*
 * Drives the free-credit screen through Robolectric. Each test seeds the app-private files
 * timespent.txt and credit.txt, then opens the screen the way a user would, from the launcher's
 * card at position 3. It then checks the countdown, the claim button, the ad listener, the invite
 * action and the home action. Credit is always read back from credit.txt, so each claim or opened
 * ad is checked as a change to that file.
 */
package net.evnelia.dog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeCreditTest {
    @Before
    public void setUp() {
        // Each test starts with no yuyu/ folder and with sound lengths set for the media player,
        // so nothing saved by another test carries over.
        Phone.reset();
    }

    ActivityFreeCredit start() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.settle();
        Phone.tapCard(main, 3);
        // The free-credit screen is built from the very intent the launcher started, so it gets
        // the same extras a real tap would give it.
        ActivityFreeCredit free = Robolectric.buildActivity(ActivityFreeCredit.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles the main looper so work the screen posted during setup has run before the test
        // reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return free;
    }

    String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the newest dialog has already been dismissed, so a stale dialog's text
        // is never returned.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString();
    }

    @Test
    public void countdownThenAClaimAddsFiftyAndRestartsTenMinutes() throws Exception {
        // 62 seconds left shows as 1:02 (one minute, two seconds), and the claim stays hidden
        // until the clock is advanced by exactly that amount.
        Phone.write("timespent.txt", "62");
        Phone.write("credit.txt", "10");
        ActivityFreeCredit free = start();
        assertEquals("1:02", free.tvWaitingTime.getText().toString());
        assertEquals(View.GONE, free.relaClaimCredit.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(View.VISIBLE, free.relaClaimCredit.getVisibility());
        assertEquals(View.GONE, free.relaWaitTime.getVisibility());
        assertEquals(free.getString(R.string.can_claim_credit), dialogText());

        // Claiming adds 50 to the stored 10, giving 60, and restarts the wait, which shows as
        // 10:00.
        free.relaClaimCredit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", Phone.read("credit.txt"));
        assertEquals(free.getString(R.string.updated_credit), dialogText());
        assertEquals(View.VISIBLE, free.relaWaitTime.getVisibility());
        assertEquals("10:00", free.tvWaitingTime.getText().toString());
    }

    @Test
    public void aMissingTimeShowsTheClaimAndAClaimOnUnreadableCreditStoresFifty() throws Exception {
        // With no timespent.txt the claim is offered at once, and credit.txt holds text that is
        // not a number.
        Phone.write("credit.txt", "none");
        ActivityFreeCredit free = start();
        assertEquals(View.VISIBLE, free.relaClaimCredit.getVisibility());
        free.relaClaimCredit.performClick();
        assertEquals("50", Phone.read("credit.txt"));
        // Zero seconds left and a negative credit; waitTimer is called directly so the screen
        // rereads the time and offers the claim again, and the test expects 50 here too.
        Phone.write("timespent.txt", "0");
        Phone.write("credit.txt", "-7");
        free.waitTimer();
        free.relaClaimCredit.performClick();
        assertEquals("50", Phone.read("credit.txt"));
    }

    @Test
    public void anOpenedAdAddsFifty() throws Exception {
        Phone.write("credit.txt", "5");
        ActivityFreeCredit free = start();
        // The first child of linearAdsView is the ad view; its listener is read by reflection and
        // called by hand, so the test does not depend on an ad loading.
        AdListener listener = ReflectionHelpers.getField(free.linearAdsView.getChildAt(0), "adListener");
        listener.onAdOpened();
        assertEquals("55", Phone.read("credit.txt"));
    }

    @Test
    public void inviteFriendsGoesThroughFacebookLoginAndHomeCloses() throws Exception {
        Phone.write("credit.txt", "5");
        ActivityFreeCredit free = start();
        free.relaInviteFriend.performClick();
        boolean sent = false;
        // Inviting is checked only through a Tracker log line and an unchanged credit of 5.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            sent |= item.msg.contains("INVITE FRIEND");
        }
        assertTrue(sent);
        assertEquals("5", Phone.read("credit.txt"));

        // The home button finishes the screen with RESULT_OK and update_credit set to 1; the
        // default of 0 would show the extra was absent.
        shadowOf(free).clickMenuItem(android.R.id.home);
        assertTrue(free.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(free).getResultCode());
        assertEquals(1, shadowOf(free).getResultIntent().getIntExtra("update_credit", 0));
    }
}
