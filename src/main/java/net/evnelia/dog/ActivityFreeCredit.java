/*
 * Runs a free-credit screen where credit kept in app files is earned three ways: claiming it after
 * a countdown, inviting friends through Facebook, and opening the native ad. onCreate finds the
 * views, wires the click handlers, sets up Facebook, analytics, looping music and the click sound,
 * then starts waitTimer and loads the ad. The remaining wait in seconds lives in timespent.txt and
 * is rewritten on every tick, so reopening the screen resumes it. Each reward path calls
 * updateCredit to add to credit.txt, and most also show showDialogCustomView and the credit sound;
 * onDestroy stops the timer and releases the players.
 */
package net.evnelia.dog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;

import aldatra.net.library.FileUtility;

/**
 * Chức năng của Activity:
 * - Nhận credit sau 1 khoảng thời gian.
 * - Click vào invite friend: dùng Facebook sdk để gửi lời mời.
 *      + Cập nhật 50 credit nếu thành công.
 */
public class ActivityFreeCredit extends AppCompatActivity {
    Context mContext;
    /**
     * Holds at most one countdown: waitTimer cancels any earlier timer before building a new one,
     * and stopTimer cancels and clears it.
     */
    CountDownTimer mTimer;
    /**
     * Looping background music, created in startPlayMusic, paused and restarted around the credit
     * sound, and released in onDestroy.
     */
    MediaPlayer mPlayer;
    /**
     * One player is reused for every click, so a new click rewinds it rather than making another
     * player.
     */
    MediaPlayer mPlayerButtonClick;
    // Views
    LinearLayout relaWaitTime;
    LinearLayout relaInviteFriend;
    TextView tvWaitingTime;

    // data
    int minute = 10;
    /**
     * minute and second are recomputed from currentTime on each tick, so their starting values
     * only matter before the first tick.
     */
    int second = 0;
    /**
     * Last volume flag read; the two sound methods overwrite it from volume.txt and keep the
     * previous value when the file can't be parsed.
     */
    int isOnVolume;

    // Claim free credit.
    LinearLayout relaClaimCredit;
    TextView tvClaimCredit;
    /**
     * Remaining wait in seconds; 0 means the credit can be claimed, and -1000 marks a countdown
     * that has already finished so later ticks do nothing.
     */
    int currentTime;
    // Invite friend
    TextView tvInviteFriend;
    CallbackManager loginCallbackManager;
    /**
     * loginCallbackManager receives the Facebook login result and sCallbackManager the invite
     * dialog result; onActivityResult feeds both.
     */
    CallbackManager sCallbackManager;

    // Ads
    LinearLayout linearAdsView;
    NativeExpressAdView adViewNative;

    // Google analytiv
    private Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action Bar
        setTitle(getResources().getString(R.string.free_credit));

        setContentView(R.layout.activity_free_credit);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_24);


        // mContext must be set before the click handlers and waitTimer run, since they pass it to
        // FileUtility for every file read and write.
        mContext = ActivityFreeCredit.this;
        // Views
        setId();
        // setFunction attaches listeners to fields that setId fills, so setId has to run first.
        setFunction();
        init();
        // Facebook api
        initFacebook();
        // Google analytic
        initGoogleAnalytic();
        // Music
        startPlayMusic();
        // Click sound
        initButtonClickSound();
        // Timer wait credit
        waitTimer();
        // Ads
        initAds();
    }

    /**
     * Back does nothing here, so the home item, which goes through finishWithResult, is the shown
     * way to leave the screen.
     */
    @Override
    public void onBackPressed() {

    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_free_credit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                playButtonClickSound();
                // The home item closes the screen with RESULT_OK, so a drawing that opened it goes on.
                finishWithResult();
                rs = true;
                break;
            default:
                rs = super.onOptionsItemSelected(item);
                break;
        }

        return rs;
    }


    // Set views and event.

    void setId() {
        // Fills every view field the other methods use; setFunction, waitTimer and initAds all
        // depend on these being set.
        relaWaitTime = (LinearLayout) findViewById(R.id.relaWaitTime);
        relaInviteFriend = (LinearLayout) findViewById(R.id.relaInviteFriend);
        tvWaitingTime = (TextView) findViewById(R.id.tvWaitingTime);
        relaClaimCredit = (LinearLayout) findViewById(R.id.relaClaimCredit);
        tvClaimCredit = (TextView) findViewById(R.id.tvClaimCredit);
        tvInviteFriend = (TextView) findViewById(R.id.tvInviteFriend);

        linearAdsView = (LinearLayout) findViewById(R.id.linearAdsView);

        // The same asset font is loaded again inside each dialog; here it styles the two button
        // labels.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "myfont2.ttf");
        tvClaimCredit.setTypeface(typeFace);
        tvInviteFriend.setTypeface(typeFace);
    }

    void setFunction() {
        // Inviting starts with a Facebook login; the invite dialog only opens from the login
        // success callback, and the login result reaches that callback through onActivityResult.
        relaInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent();
                playButtonClickSound();
                // A new manager is made on every click and replaces the one onActivityResult would
                // feed, so only the latest login attempt's callback is reached.
                loginCallbackManager = CallbackManager.Factory.create();
                // Check result of login
                LoginManager.getInstance().registerCallback(loginCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // login successfull and invite friend.
                                inviteFriend();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        });
                // call login
                LoginManager.getInstance().logInWithReadPermissions(ActivityFreeCredit.this, Arrays.asList("public_profile", "user_friends"));
            }
        });

        relaClaimCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update credit and play sound
                playSoundUpdateCredit();
                // Claiming pays out at once and then restarts the wait.
                showDialogCustomView(getResources().getString(R.string.updated_credit));
                updateCredit(50);
                // Hide this view.
                relaClaimCredit.setVisibility(View.GONE);
                relaWaitTime.setVisibility(View.VISIBLE);
                // Save 600 second to file.
                FileUtility fu = new FileUtility();
                // Writing the full wait back to timespent.txt makes the following waitTimer call
                // start a countdown instead of showing the claim button again.
                fu.SaveContentFile(mContext, "timespent.txt", AppSettings.CREDIT_WAITING_TIME + "");

                waitTimer();
                // Writes 0 to showdialog.txt once the claim is done.
                showedDialog(ActivityFreeCredit.this);
            }
        });
    }
    // Timer
    void waitTimer() {
        // load file
        FileUtility fu = new FileUtility();
        // Any content that Integer.valueOf rejects, null included, is caught and counted as 0, so
        // that case shows the claim button at once.
        String old_file = fu.LoadContentFile(mContext, "timespent.txt");

        try {
            currentTime = Integer.valueOf(old_file);
        } catch (Exception e) {
            e.printStackTrace();
            currentTime = 0;
        }
        // Zero means the wait is over, so no timer is started and only the claim button is shown.
        if (currentTime == 0) {
            // show claim
            relaClaimCredit.setVisibility(View.VISIBLE);
            relaWaitTime.setVisibility(View.GONE);
        } else {
            // show waiting time
            relaClaimCredit.setVisibility(View.GONE);
            relaWaitTime.setVisibility(View.VISIBLE);
            if(mTimer != null) {
                try {
                    mTimer.cancel();
                    mTimer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Create timer.
            mTimer = new CountDownTimer(AppSettings.CREDIT_WAITING_TIME * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    if ( currentTime != -1000) {
                        // Example: currentTime 125 gives minute 2 and second 5, shown as "2:05",
                        // after which 124 is saved.
                        minute = currentTime / 60;
                        second = currentTime % 60;
                        // Seconds under 10 get a leading zero so the text keeps the m:ss form,
                        // e.g. 9 seconds shows as ":09".
                        if (second < 10) {
                            tvWaitingTime.setText(minute + ":" + "0" + second);
                        } else {
                            tvWaitingTime.setText(minute + ":" + second);
                        }
                        currentTime --;
                        // Saving on every tick lets a reopened screen resume from the seconds that
                        // were left.
                        new FileUtility().SaveContentFile(mContext, "timespent.txt", currentTime + "");
                        if (currentTime <= 0) {
                            // The decremented value is saved before the -1000 marker is set, so a
                            // finished wait leaves 0 in the file and the next waitTimer shows the
                            // claim button.
                            currentTime = -1000;
                            // onFinish is called directly here, and its cancel call stops the
                            // timer so the timer does not fire onFinish a second time.
                            onFinish();
                        }
                    }

                }

                // Swaps the waiting row for the claim button, then plays the credit sound and
                // shows the can-claim message.
                public void onFinish() {
                    relaClaimCredit.setVisibility(View.VISIBLE);
                    relaWaitTime.setVisibility(View.GONE);
                    // play sound and show dialog
                    playSoundUpdateCredit();
                    showDialogCustomView(getResources().getString(R.string.can_claim_credit));
                    this.cancel();
                }
            }.start();
        }
    }
    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Music that is still playing is stopped here, then the players are released.
        stopPlayMusic();
        // Cancelling stops ticks that would otherwise keep writing timespent.txt and updating
        // views after the screen is gone.
        stopTimer();
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mPlayerButtonClick != null) {
            mPlayerButtonClick.release();
        }

    }

    // Music
    void startPlayMusic() {
        // The check keeps a repeated call from starting a second music player while one is already
        // playing.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            FileUtility fu = new FileUtility();
            fu.LoadContentFile(mContext, "volume.txt");

            // Background music is always on here, the saved volume setting is not used.
            isOnVolume = AppSettings.VALUE_VOLUME_ON;
            if( isOnVolume == AppSettings.VALUE_VOLUME_ON) {
                mPlayer = MediaPlayer.create(ActivityFreeCredit.this, R.raw.menu_sound_2);
                mPlayer.setLooping(true); // Set looping
                mPlayer.start();
            }
        }

    }
    void stopPlayMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    void init() {
        initFacebook();
    }

    // init facebook
    void initFacebook() {
        FacebookSdk.sdkInitialize(this);
    }


    // Update credit
    void updateCredit(int coin_earn) {
        FileUtility fu = new FileUtility();
        // The stored text is parsed and values below 1 are treated as 0 before adding, e.g. stored
        // 30 plus 50 saves 80, and stored -5 plus 50 saves 50.
        String strOldCredit = fu.LoadContentFile(mContext, "credit.txt");
        try {
            int oldCredit = Integer.valueOf(strOldCredit);
            // credit
            oldCredit = oldCredit < 1 ? 0 : oldCredit;
            // earn credit
            oldCredit += coin_earn;
            // save file
            fu.SaveContentFile(mContext, "credit.txt", oldCredit + "");
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails, only the earned amount is saved, so the stored credit restarts at
            // coin_earn.
            fu.SaveContentFile(mContext, "credit.txt", coin_earn + "");
        }
    }
    // FACEBOOK
    void inviteFriend() {

        // The app link and preview image come from string resources and go into the invite
        // content.
        String appLinkUrl = getResources().getString(R.string.fb_app_link);
        String previewImageUrl = getResources().getString(R.string.fb_image_link);
        // Created before the dialog is shown so that onActivityResult can route the dialog's
        // result to the callback below.
        sCallbackManager = CallbackManager.Factory.create();

        // When the invite dialog can't be shown, nothing is awarded; the case is only logged.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            AppInviteDialog appInviteDialog = new AppInviteDialog(ActivityFreeCredit.this);
            appInviteDialog.registerCallback(sCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.d("FUCK FACEBOOK", " invited");
                    // Only a successful invite adds credit; a cancel shows a toast and an error is
                    // only logged.
                    updateCredit(50);
                    showDialogCustomView(getResources().getString(R.string.updated_credit));
                }

                @Override
                public void onCancel() {
                    Log.d("FUCK FACEBOOK", " canceled");
                    Toast.makeText(mContext, "Udated credit error ", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("FUCK FACEBOOK", " invited eror: " + error.getMessage());
                }
            });
            AppInviteDialog.show(ActivityFreeCredit.this, content);
        } else {
            Log.d("FUCK FACEBOOK", " can invite");
        }
    }

    // Google Ads.
    void initAds() {
        // get screen size
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // widthPixels divided by density gives the width in dp. 80% of it is matched to the
        // largest listed step it exceeds, e.g. 411 dp wide gives 328.8, which becomes 300; 300 or
        // less keeps the default 280.
        float dpi = metrics.widthPixels / metrics.density;
        float cardsize = dpi * 0.8f;
        int size = 280;


        if (cardsize > 650) {
            size = 650;
        } else if (cardsize > 600) {
            size = 600;
        } else if (cardsize > 500) {
            size = 500;
        } else if (cardsize > 450) {
            size = 450;
        } else if (cardsize > 400) {
            size = 400;
        } else if (cardsize > 370) {
            size = 370;
        } else if (cardsize > 340) {
            size = 340;
        } else if (cardsize > 300) {
            size = 300;
        }
        Log.e("CARD SIZE ", " CARD SIZE " + size);
        // Width from the steps above, with a fixed height of 90 dp.
        AdSize adSize = new AdSize(size, 90);
        AdRequest adRequest = new AdRequest.Builder().build();

        adViewNative = new NativeExpressAdView(this);
        adViewNative.setAdSize(adSize);
        adViewNative.setAdUnitId(getResources().getString(R.string.native_small_ads_unit_id));

        linearAdsView.addView(adViewNative);
        adViewNative.loadAd(adRequest);

        // Event when close ad.
        adViewNative.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
                // Show dialog and play sound
                showDialogCustomView(getResources().getString(R.string.updated_credit));
                playSoundUpdateCredit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Each time the ad opens its overlay, 50 credit is added; the dialog and sound
                // follow in onAdClosed when the user returns.
                updateCredit(50);
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //called when ad loaded successfully
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelled Facebook screens never reach either
        // callback manager.
        if (resultCode == RESULT_OK) {
            if (loginCallbackManager != null)
                loginCallbackManager.onActivityResult(requestCode, resultCode, data);
            // When no invite callback manager exists yet, an OK result falls to the else branch,
            // which logs the intent and awards 50 credit with the dialog and sound itself.
            if (sCallbackManager != null)
                sCallbackManager.onActivityResult(requestCode, resultCode, data);
            else
            {
                Log.e("FUCK FACEBOOK", "result code " + resultCode + " data=" + data.getExtras().toString());
                Log.e("intent URI", data.toUri(0));
                showDialogCustomView(getResources().getString(R.string.updated_credit));
                updateCredit(50);
                playSoundUpdateCredit();
            }

        }
    }

    private void finishWithResult()
    {
        // The caller gets RESULT_OK with update_credit set to 1 in the extras.
        Bundle conData = new Bundle();
        conData.putInt("update_credit", 1);
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        finish();
    }
    // Music.
    void initButtonClickSound () {
        // If creating the click player throws, the error is only printed and mPlayerButtonClick
        // stays null.
        try {
            mPlayerButtonClick = MediaPlayer.create(ActivityFreeCredit.this, R.raw.sound_press);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resumeMusic() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }
    public void playButtonClickSound() {
        FileUtility fu = new FileUtility();
        String value = fu.LoadContentFile(mContext, "volume.txt");
        try {
            // volume.txt is re-read on every click so a setting changed elsewhere applies at once;
            // unparsable content keeps the previous isOnVolume.
            isOnVolume = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isOnVolume == AppSettings.VALUE_VOLUME_ON) {
            // A click while the sound is still playing rewinds it, so quick repeated clicks each
            // restart the sound from the beginning.
            if (mPlayerButtonClick.isPlaying()) {
                mPlayerButtonClick.seekTo(0);
                mPlayerButtonClick.start();
            } else {
                mPlayerButtonClick.start();
            }
        }
    }
    // Update credit sound.
    public void playSoundUpdateCredit () {
        FileUtility fu = new FileUtility();
        String value = fu.LoadContentFile(mContext, "volume.txt");
        try {
            isOnVolume = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isOnVolume == AppSettings.VALUE_VOLUME_ON) {
            // Each credit event gets its own short-lived player, so overlapping rewards don't cut
            // each other off.
            MediaPlayer mPlayerSuccess = MediaPlayer.create(ActivityFreeCredit.this, R.raw.sound_update_credit);
            // The credit sound's own player is released once it has played.
            mPlayerSuccess.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.pause();
            mPlayerSuccess.start();
            mPlayer.start();
        }
    }

    // Google analytic
    void initGoogleAnalytic() {
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The tracker comes from the application object, so the cast needs the app's Application
        // class to be AnalyticsApplication.
        mTracker = application.getDefaultTracker();
    }
    public void sendEvent() {
        // Sent on each invite click before login starts; mTracker has to be set by
        // initGoogleAnalytic, which onCreate runs before any click can happen.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("FREE CREDIT")
                .setAction("INVITE FRIEND")
                .build());
    }

    // Dialog
    // Dialog update credit.
    void showDialogCustomView1(String msg) {
        // Builds the same message dialog with MaterialDialog, using the layout without a scroll
        // wrapper and the same asset font.
        MaterialDialog mDialogCreditUpdate =
                new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_update_credit, false).build();

        // Font
        TextView tvDialogContent = (TextView) mDialogCreditUpdate.getCustomView().findViewById(R.id.tvDialogContent);
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "myfont2.ttf");
        tvDialogContent.setTypeface(typeFace);
        tvDialogContent.setText(msg);

        mDialogCreditUpdate.show();
    }

    void showDialogCustomView(String msg) {
        // Plain dialog with no title and a transparent window background, so only the custom
        // layout shows.
        final Dialog mDialogCreditUpdate = new Dialog(this);
        mDialogCreditUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogCreditUpdate.setContentView(R.layout.dialog_update_credit);
        mDialogCreditUpdate.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialogCreditUpdate.getWindow();
        lp.copyFrom(window.getAttributes());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Full screen width and half the height, but at least 400 dp tall, e.g. a 1280-pixel-high
        // screen at density 2 gives 640, which is raised to 800.
        lp.width = size.x;
        lp.height = size.y/2;
        if(lp.height < dpToPx(400)) lp.height = dpToPx(400);
        window.setAttributes(lp);

        // Font
        TextView tvDialogContent = (TextView) mDialogCreditUpdate.findViewById(R.id.tvDialogContent);
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "myfont2.ttf");
        tvDialogContent.setTypeface(typeFace);
        tvDialogContent.setText(msg);

        ImageView imgDialogInviteClose = (ImageView) mDialogCreditUpdate.findViewById(R.id.imgDialogInviteClose);

        View.OnClickListener closeDialog = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogCreditUpdate.dismiss();
            }
        };
        // The close image dismisses this dialog instance; each call builds a new dialog, so
        // several messages can stack.
        imgDialogInviteClose.setOnClickListener(closeDialog);

        mDialogCreditUpdate.show();
    }
    // convert dp to Pixel.
    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales dp by the display density and rounds to whole pixels, e.g. 400 dp at density 2.0
        // is 800 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    void showedDialog(Context mContext) {
        FileUtility fu = new FileUtility();
        // Writes 0 to showdialog.txt through the given context; the claim handler calls this after
        // restarting the wait.
        fu.SaveContentFile(mContext, "showdialog.txt", 0 + "");
    }
}
