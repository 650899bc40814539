package net.evnelia.dog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import aldatra.net.library.FileUtility;

/** The phone's part that Robolectric leaves to the test: media, waiting for work, screenshots. */
public class Phone {

    /** Tells the phone's media player that every sound of the app lasts an hour (its looping of short sounds can spin). */
    public static void tellMediaPlayerAboutSounds() {
        // The hour is 3600000 ms. The 0 is the preparation delay, so prepare completes at once.
        // This applies to every data source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /** A fresh phone: media known, and no yuyu/ folder left by an earlier test of this sandbox. */
    public static void reset() {
        tellMediaPlayerAboutSounds();
        delete(new File(AppSettings.PATH_FOLDER_ROOT));
    }

    /**
     * Children go before their folder, because File.delete fails on a non-empty directory.
     * listFiles is null for a plain file or a missing path, which ends the recursion.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Taps the card at an adapter position of the screen's list. */
    public static void tapCard(Activity activity, int position) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Scrolling and settling make sure the row is bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the launcher, taps a picture and then one of its steps: the drawing screen's intent. */
    public static Intent drawingIntent(int picture, int step) throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        settle();
        tapCard(main, picture);
        Intent chooseStep = shadowOf(main).getNextStartedActivity();
        ActivityChooseDrawStep chooser = Robolectric.buildActivity(ActivityChooseDrawStep.class, chooseStep).setup().get();
        settle();
        // The step is an adapter position in the chooser's list: 1 opens the second step.
        tapCard(chooser, step);
        return shadowOf(chooser).getNextStartedActivity();
    }

    /** Types a name into the save dialog that is showing and taps its positive button. */
    public static MaterialDialog typeName(String name) {
        // Assumes the latest dialog is a MaterialDialog with an input field; anything else throws.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /** Draws a stroke on the drawing screen and saves it under this name. */
    public static void drawAndSave(ActivityDrawing drawing, String name) {
        stroke(drawing.stevMain, 10, 10, 100, 100);
        drawing.imgSave.performClick();
        typeName(name);
    }

    /** An app-private setting file. */
    public static String read(String name) {
        // Reads app-private storage, not the yuyu/ folder.
        return new FileUtility().LoadContentFile(RuntimeEnvironment.getApplication(), name);
    }

    public static void write(String name, String value) {
        new FileUtility().SaveContentFile(RuntimeEnvironment.getApplication(), name, value);
    }

    /** The saved-work records of yuyu/data.txt. */
    public static JSONArray records() throws Exception {
        return new JSONArray(new FileUtility().getContentFileFromSdcard(AppSettings.PATH_FOLDER_ROOT,
                AppSettings.NAME_FILE_DATABASE));
    }

    /** A finger drawn across a view from (x1, y1) to (x2, y2). */
    public static void stroke(View view, float x1, float y1, float x2, float y2) {
        // All four events share one down time and are 10 ms apart. The midpoint move gives the
        // path a segment before it ends.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Runs the main looper until posted work and image loads on other threads have settled. */
    public static void settle() throws InterruptedException {
        // About 500 ms of real time in total, so background loads can post their results. Loads
        // slower than that are missed.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The last idle runs whatever arrived during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    public static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has a width or height of 0, so the activity must
        // already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void savePng(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
