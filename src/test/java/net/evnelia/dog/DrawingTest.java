/*
 * Robolectric tests of ActivityDrawing covering strokes and tools, undo and redo, step navigation,
 * saving, credit accounting, timers, dialogs and sharing. Before each test Phone.reset runs, and
 * every test opens the screen through startDrawing. The tests then drive its public views and
 * fields, reading results from the stroke bitmap, the files the screen writes, and the toasts,
 * dialogs and intents Robolectric records.
 */
package net.evnelia.dog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import aldatra.net.library.FileUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    @Before
    public void setUp() {
        Phone.reset();
    }

    ActivityDrawing startDrawing() throws Exception {
        // The assertions below expect this intent to open the second of three steps of the picture
        // Puppy, with 600 credit showing.
        Intent intent = Phone.drawingIntent(0, 1);
        ActivityDrawing drawing = Robolectric.buildActivity(ActivityDrawing.class, intent).setup().get();
        Phone.settle();
        return drawing;
    }

    int pixel(ActivityDrawing drawing, int x, int y) {
        // Reads from the bitmap rebuilt from the recorded strokes, so it shows only what was
        // drawn; pixels left untouched have alpha 0.
        return drawing.stevMain.getBitmapFromPathList().getPixel(x, y);
    }

    /** Taps the tool, then the swatch at this index of the colour picker it opens. */
    void pickColour(ActivityDrawing drawing, ImageView tool, int index) {
        tool.performClick();
        // The dialog fragment is added through a pending transaction; executing it now lets
        // findFragmentByTag find the fragment.
        drawing.getFragmentManager().executePendingTransactions();
        Dialog picker = ((DialogFragment) drawing.getFragmentManager().findFragmentByTag("Choose Color")).getDialog();
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        grid.getChildAt(index).performClick();
        // Runs the queued dismissal before the check that the picker has closed.
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
    }

    @Test
    public void drawingScreenShowsTheStepAndTakesStrokes() throws Exception {
        ActivityDrawing drawing = startDrawing();
        assertEquals(" 2 / 3", drawing.tvStepDisplay.getText().toString());
        assertEquals(" 600 ", drawing.tvPointDraw.getText().toString());
        assertNotNull(((BitmapDrawable) drawing.imgOriginal.getDrawable()).getBitmap());
        // The line from (10,10) to (100,100) passes through (55,55), which must show the default
        // black.
        Phone.stroke(drawing.stevMain, 10, 10, 100, 100);
        assertEquals(1, drawing.stevMain.getSumDrawStep());
        assertEquals(Color.BLACK, pixel(drawing, 55, 55));
    }

    @Test
    public void pencilPenAndEraserSetTheNextStroke() throws Exception {
        ActivityDrawing drawing = startDrawing();
        int[] colours = drawing.getResources().getIntArray(R.array.color_list_array);
        pickColour(drawing, drawing.imgPencil, 3);
        Phone.stroke(drawing.stevMain, 10, 50, 200, 50);
        Paint pencil = drawing.stevMain.getListStepDrawing().get(drawing.stevMain.getmCurrentStep()).getmPaint();
        assertEquals(colours[3], pencil.getColor());
        // A pencil width of 6 reaches 3px either side of the line and the pen's 16 reaches 8, so
        // the check at (100,157), 7px below the pen line at y=150, depends on the pen's width.
        assertEquals(6f, pencil.getStrokeWidth(), 0f);
        assertEquals(colours[3], pixel(drawing, 100, 50));

        pickColour(drawing, drawing.imgLargePen, 7);
        Phone.stroke(drawing.stevMain, 10, 150, 200, 150);
        Paint pen = drawing.stevMain.getListStepDrawing().get(drawing.stevMain.getmCurrentStep()).getmPaint();
        assertEquals(colours[7], pen.getColor());
        assertEquals(16f, pen.getStrokeWidth(), 0f);
        assertEquals(colours[7], pixel(drawing, 100, 157));

        drawing.imgEraser.performClick();
        Phone.stroke(drawing.stevMain, 100, 10, 100, 200);
        // A vertical eraser stroke at x=100 must paint white over the pen line at y=150. It must
        // also paint white over the pencil line at (107,50), 7px to its side, so the eraser
        // reaches at least 7px from its line.
        assertEquals(Color.WHITE, pixel(drawing, 100, 150));
        assertEquals(Color.WHITE, pixel(drawing, 107, 50));
    }

    @Test
    public void undoAndRedoStepOverSettingUpSteps() throws Exception {
        ActivityDrawing drawing = startDrawing();
        Phone.stroke(drawing.stevMain, 10, 20, 200, 20);
        Phone.stroke(drawing.stevMain, 10, 60, 200, 60);
        pickColour(drawing, drawing.imgPencil, 1);
        Phone.stroke(drawing.stevMain, 10, 100, 200, 100);

        // Alpha 0 marks a pixel with nothing drawn: the first undo takes away the third stroke, at
        // y=100.
        drawing.imgUndo.performClick();
        assertEquals(0, Color.alpha(pixel(drawing, 100, 100)));
        drawing.imgUndo.performClick();
        assertEquals(0, Color.alpha(pixel(drawing, 100, 60)));
        assertEquals(Color.BLACK, pixel(drawing, 100, 20));
        // The colour change between the first two strokes is passed over in one tap.
        drawing.imgUndo.performClick();
        assertEquals(0, Color.alpha(pixel(drawing, 100, 20)));
        drawing.imgUndo.performClick();
        // After the fourth undo the current step is back at 0, with nothing drawn.
        assertEquals(0, drawing.stevMain.getmCurrentStep());

        drawing.imgRedo.performClick();
        assertEquals(Color.BLACK, pixel(drawing, 100, 20));
        assertEquals(0, Color.alpha(pixel(drawing, 100, 60)));
        drawing.imgRedo.performClick();
        drawing.imgRedo.performClick();
        drawing.imgRedo.performClick();
        assertEquals(Color.BLACK, pixel(drawing, 100, 100));
        // The test expects step 4 after all the redos, one more than the three strokes, which
        // matches the colour pick recorded between the second and third strokes.
        assertEquals(4, drawing.stevMain.getmCurrentStep());
    }

    @Test
    public void stepsTurnWithinTheirListAndTheReferenceEnlarges() throws Exception {
        ActivityDrawing drawing = startDrawing();
        drawing.imgNextImage.performClick();
        drawing.imgNextImage.performClick();
        assertEquals(" 3 / 3", drawing.tvStepDisplay.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Three taps from step 3 would go below the first step; the display is expected to
            // stop at 1 / 3.
            drawing.imgPreviousImage.performClick();
        }
        assertEquals(" 1 / 3", drawing.tvStepDisplay.getText().toString());

        drawing.imgOriginal.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The enlarged dialog must show the very Bitmap object of the reference image, not another
        // one.
        assertSame(drawing.mOriginalBitmap,
                ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgMainPicture)).getDrawable()).getBitmap());
        dialog.findViewById(R.id.icon_close).performClick();
        assertFalse(dialog.isShowing());

        drawing.imgBackToHome.performClick();
        assertTrue(drawing.isFinishing());
    }

    @Test
    public void saveAsksANameThenOverwritesItsOwnRecord() throws Exception {
        ActivityDrawing drawing = startDrawing();
        drawing.imgSave.performClick();
        // With no strokes yet, save must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Phone.stroke(drawing.stevMain, 10, 10, 100, 100);
        long credit = Long.parseLong(Phone.read("credit.txt"));
        drawing.imgSave.performClick();
        Phone.typeName("rex");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JSONArray records = Phone.records();
        assertEquals(1, records.length());
        JSONObject record = records.getJSONObject(0);
        assertEquals(0, record.getInt("id"));
        assertEquals("Puppy", record.getString("nameRootAsset"));
        assertEquals(1, record.getInt("currentStep"));
        File strokes = new File(record.getString("pathDrawImage"));
        File whole = new File(record.getString("pathResultImage"));
        assertTrue(strokes.getName().startsWith("rex") && strokes.getParent().endsWith("yuyu/path"));
        assertTrue(whole.length() > 0 && whole.getParent().endsWith("yuyu/img"));
        long size = FileUtility.getFolderSize(new File(AppSettings.PATH_FOLDER_SAVED_IMAGE));
        // Credit must rise by the saved-image folder's size in bytes divided by 1000, using
        // integer division.
        assertEquals(credit + size / 1000, Long.parseLong(Phone.read("credit.txt")));

        Phone.stroke(drawing.stevMain, 100, 10, 10, 100);
        ShadowDialog.reset();
        // A second save after one more stroke asks for no name and keeps a single record. The same
        // result path is reused, and the folder still holds one image.
        drawing.imgSave.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, Phone.records().length());
        assertEquals(whole.getPath(), Phone.records().getJSONObject(0).getString("pathResultImage"));
        assertEquals(1, new File(AppSettings.PATH_FOLDER_SAVED_IMAGE).list().length);
    }

    @Test
    public void aBlankNameIsRefusedAndAnUnreadableListIsReplaced() throws Exception {
        ActivityDrawing drawing = startDrawing();
        Phone.stroke(drawing.stevMain, 10, 10, 100, 100);
        drawing.imgSave.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("");
        // An empty name disables the positive button. A name of only spaces gets past the button
        // but is refused with a toast, and no database file is written.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        Phone.typeName("   ");
        assertEquals("Please input file name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppSettings.PATH_FILE_DATABASE).exists());

        // An unparseable database counts as empty, so saving afterwards leaves exactly one record.
        new FileUtility().saveContentFileToSdCard("not json", AppSettings.PATH_FOLDER_ROOT, AppSettings.NAME_FILE_DATABASE);
        drawing.imgSave.performClick();
        Phone.typeName("rex");
        assertEquals(1, Phone.records().length());
    }

    void writeImageFolder(int bytes) throws Exception {
        // Leaves the saved-image folder holding one file of the given number of zero bytes, so the
        // folder's size is exactly that number.
        Phone.delete(new File(AppSettings.PATH_FOLDER_SAVED_IMAGE));
        new File(AppSettings.PATH_FOLDER_SAVED_IMAGE).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(AppSettings.PATH_FOLDER_SAVED_IMAGE, "a.jpg"))) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void creditGrowsOnePerThousandBytesOfTheSavedFolder() throws Exception {
        ActivityDrawing drawing = startDrawing();
        writeImageFolder(4500);
        Phone.write("totalsize.txt", "1000");
        Phone.write("credit.txt", "10");
        drawing.caculateCredit();
        // Going from 1000 to 4500 is 3500 bytes of growth, and 3500 / 1000 = 3 credits. So 10 + 3
        // = 13, and 4500 is stored as the new mark.
        assertEquals("13", Phone.read("credit.txt"));
        assertEquals("4500", Phone.read("totalsize.txt"));

        // A shrunken folder earns nothing and becomes the new mark.
        writeImageFolder(2100);
        drawing.caculateCredit();
        assertEquals("13", Phone.read("credit.txt"));
        assertEquals("2100", Phone.read("totalsize.txt"));

        // Unreadable files: credit starts from 600, and the whole folder counts as growth.
        Phone.write("credit.txt", "lots");
        Phone.write("totalsize.txt", "?");
        drawing.caculateCredit();
        // 600 plus 2100 / 1000 = 2 gives 602, since the unreadable mark counts as zero.
        assertEquals("602", Phone.read("credit.txt"));

        Phone.write("credit.txt", "-5");
        drawing.caculateCredit();
        // Growth is now 0, and the balance of -5 is raised to 0: credit is never written below
        // zero.
        assertEquals("0", Phone.read("credit.txt"));
    }

    /** Handles this process holds open on the file of this name. */
    int openHandles(String name) throws Exception {
        int count = 0;
        // Each entry in /proc/self/fd is a symbolic link to what that descriptor holds open, so
        // this count works only on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                count += Files.readSymbolicLink(fd.toPath()).toString().endsWith("/" + name) ? 1 : 0;
            } catch (IOException e) {
                // Closed while listed.
            }
        }
        return count;
    }

    @Test
    public void theCountdownLeavesNoSettingFileOpen() throws Exception {
        startDrawing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Going from 600 to 589 is 11 units spent over ten simulated seconds, and afterwards no
        // descriptor on credit.txt is still open.
        assertEquals("589", Phone.read("credit.txt"));
        assertEquals(0, openHandles("credit.txt"));
    }

    @Test
    public void eachClickSoundReleasesThePlayerOfTheClickBefore() throws Exception {
        ActivityDrawing drawing = startDrawing();
        MediaPlayer first = drawing.mPlayerButtonClick;
        drawing.imgUndo.performClick();
        // The player used before the tap must be released (state END) and replaced by a new one
        // that is playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(drawing.mPlayerButtonClick.isPlaying());
    }

    @Test
    public void spendingStopsAtZeroAndAnUnreadableCreditBecomesFifty() throws Exception {
        ActivityDrawing drawing = startDrawing();
        Phone.write("credit.txt", "1");
        drawing.updateCredit(-3);
        // A balance of 1 less 3 stops at 0, and an unreadable balance must end at 50 after
        // spending 1.
        assertEquals("0", Phone.read("credit.txt"));
        Phone.write("credit.txt", "x");
        drawing.updateCredit(-1);
        assertEquals("50", Phone.read("credit.txt"));
    }

    @Test
    public void creditCountsDownEachSecondThenSendsToFreeCredit() throws Exception {
        Phone.write("credit.txt", "3");
        ActivityDrawing drawing = startDrawing();
        Phone.stroke(drawing.stevMain, 10, 10, 100, 100);
        // The stroke itself spends the first unit, then one more goes each simulated second.
        assertEquals("2", Phone.read("credit.txt"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", Phone.read("credit.txt"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", Phone.read("credit.txt"));
        // Once the balance is at zero, the next tick must start ActivityFreeCredit for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowActivity.IntentForResult freeCredit = shadowOf(drawing).getNextStartedActivityForResult();
        assertEquals(ActivityFreeCredit.class.getName(), freeCredit.intent.getComponent().getClassName());
        assertEquals(AppSettings.REQUEST_FREECREDIT_ACTIVITY_CODE, freeCredit.requestCode);
        ActivityFreeCredit free = Robolectric.buildActivity(ActivityFreeCredit.class, freeCredit.intent).setup().get();
        free.relaClaimCredit.performClick();
        shadowOf(free).clickMenuItem(android.R.id.home);
        assertTrue(free.isFinishing());
        // The claimed credit comes back as a result: the drawing must stay open, show 50 and keep
        // its stroke. A cancelled result instead finishes the screen.
        shadowOf(drawing).receiveResult(freeCredit.intent, shadowOf(free).getResultCode(), shadowOf(free).getResultIntent());
        assertFalse(drawing.isFinishing());
        assertEquals(" 50 ", drawing.tvPointDraw.getText().toString());
        assertEquals(1, drawing.stevMain.getSumDrawStep());
        shadowOf(drawing).receiveResult(freeCredit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(drawing.isFinishing());
    }

    @Test
    public void creditRequestShowsItsPromptOnceEver() throws Exception {
        ActivityDrawing drawing = startDrawing();
        Intent request = new Intent(AppSettings.BUNDLE_NAME_UPDATE_CREDIT).putExtra(AppSettings.BUNDLE_KEY_UPDATE_CREDIT, 1);
        drawing.sendBroadcast(request);
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(drawing.getString(R.string.dialog_free_credit_content),
                ((TextView) prompt.findViewById(R.id.tvDialogContent)).getText().toString());
        // showdialog.txt marks the prompt as shown, so the second broadcast below must open no new
        // dialog.
        assertEquals("1", Phone.read("showdialog.txt"));
        prompt.findViewById(R.id.imgGoToFreeCredit).performClick();
        assertEquals(ActivityFreeCredit.class.getName(),
                shadowOf(drawing).getNextStartedActivity().getComponent().getClassName());

        drawing.sendBroadcast(request);
        ShadowLooper.idleMainLooper();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareGoesThroughFacebookLogin() throws Exception {
        ActivityDrawing drawing = startDrawing();
        drawing.imgShare.performClick();
        // Under the test runner, the login that the share tap goes through is expected to end in
        // the Login Cancel toast.
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
    }
}
