/*
 * Tests the saved-work screen, ActivityMyWork, end to end. Drawings are made and saved through the
 * real drawing screen, which writes image files and a JSON record list under yuyu/. The list is
 * then opened from the launcher's card at position 5. The tests check newest-first order, resuming
 * a work at its step, delete mode with file removal and renumbering, ad slots in the list, a
 * corrupt record file, and the music player's release across pause and resume. Records are read
 * straight from the record file to confirm what each action stored.
 */
package net.evnelia.dog;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.evnelia.structure.SavedImageInformation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;

import aldatra.net.library.FileUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    @Before
    public void setUp() {
        // Deleting the yuyu/ folder before each test keeps one test's records and images out of
        // another test's list.
        Phone.reset();
    }

    ActivityDrawing startDrawing(Intent intent) throws Exception {
        ActivityDrawing drawing = Robolectric.buildActivity(ActivityDrawing.class, intent).setup().get();
        // Settles so the screen's posted work and image loads have run before the test draws on
        // it.
        Phone.settle();
        return drawing;
    }

    /** Saves a Puppy drawing at its second step, then a Bulldog one at its third. */
    void saveTwoDrawings() throws Exception {
        Phone.drawAndSave(startDrawing(Phone.drawingIntent(0, 1)), "rex");
        Phone.drawAndSave(startDrawing(Phone.drawingIntent(1, 2)), "max");
    }

    ActivityMyWork openMyWork() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.settle();
        // Position 5 is My work; the screen is built from the intent that tap started, then
        // settled so its list is bound.
        Phone.tapCard(main, 5);
        ActivityMyWork myWork = Robolectric.buildActivity(ActivityMyWork.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Phone.settle();
        return myWork;
    }

    String title(ActivityMyWork myWork, int position) {
        RecyclerView list = (RecyclerView) myWork.findViewById(R.id.recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    Intent tap(ActivityMyWork myWork, int position) throws Exception {
        Phone.tapCard(myWork, position);
        return shadowOf(myWork).getNextStartedActivity();
    }

    @Test
    public void savedWorksShowNewestFirstAndResumeAtTheirStep() throws Exception {
        saveTwoDrawings();
        ActivityMyWork myWork = openMyWork();
        // Bulldog was saved last yet is first on screen, while records() keeps Puppy at index 0,
        // so the list shows the records in reverse order.
        assertEquals("Bulldog", title(myWork, 0));
        assertEquals("Puppy", title(myWork, 1));

        Intent resume = tap(myWork, 1);
        assertEquals(ActivityDrawing.class.getName(), resume.getComponent().getClassName());
        // The resume intent carries every step file of the picture, not only the step that was
        // reached.
        assertEquals(Arrays.asList("puppy/1.png", "puppy/2.png", "puppy/3.png"),
                resume.getStringArrayListExtra(AppSettings.BUNDLE_KEY_LIST_STEP_FILE));
        ActivityDrawing drawing = startDrawing(resume);
        assertEquals(" 2 / 3", drawing.tvStepDisplay.getText().toString());
        // A resumed work loads its saved drawing as the drawing view's resume bitmap.
        assertNotNull(drawing.stevMain.getmResumeBitmap());

        // Saved again under a typed name, the work updates its own record.
        Phone.drawAndSave(drawing, "again");
        JSONArray records = Phone.records();
        // There are still two records after saving, so the resumed work replaced its own record
        // instead of adding one, and the typed name became the file name again.jpg.
        assertEquals(2, records.length());
        JSONObject puppy = records.getJSONObject(0);
        assertEquals("Puppy", puppy.getString("nameRootAsset"));
        assertTrue(puppy.getString("pathDrawImage").endsWith("/yuyu/path/again.jpg"));
        assertTrue(new File(puppy.getString("pathResultImage")).exists());
    }

    @Test
    public void deleteModeRemovesAWorkAndTheOtherKeepsItsOwnRecord() throws Exception {
        saveTwoDrawings();
        // The Puppy record is read before deleting so its file paths can be checked afterwards.
        JSONObject puppy = Phone.records().getJSONObject(0);
        ActivityMyWork myWork = openMyWork();
        shadowOf(myWork).clickMenuItem(R.id.action_delete);
        Phone.settle();
        RecyclerView list = (RecyclerView) myWork.findViewById(R.id.recycler_view);
        assertEquals(myWork.getString(R.string.tap_to_delete), ((TextView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.count)).getText().toString());

        // Position 1 is Puppy, because of the newest-first order.
        tap(myWork, 1);
        Phone.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(puppy.getString("pathDrawImage")).exists());
        assertFalse(new File(puppy.getString("pathResultImage")).exists());
        JSONArray records = Phone.records();
        assertEquals(1, records.length());
        assertEquals("Bulldog", records.getJSONObject(0).getString("nameRootAsset"));
        // The remaining Bulldog record is expected to have id 0 after the delete.
        assertEquals(0, records.getJSONObject(0).getInt("id"));

        // A second click on the delete action leaves delete mode, so the next tap resumes the work
        // instead of deleting it.
        shadowOf(myWork).clickMenuItem(R.id.action_delete);
        Intent resume = tap(myWork, 0);
        // The default of -1 tells a missing id apart from the real id 0.
        assertEquals(0, resume.getIntExtra(AppSettings.BUNDLE_KEY_ID_SAVED, -1));
        ActivityDrawing drawing = startDrawing(resume);
        assertEquals(" 3 / 3", drawing.tvStepDisplay.getText().toString());
        Phone.drawAndSave(drawing, "bones");
        // Saving the resumed Bulldog under bones replaces the single record rather than adding
        // one.
        assertEquals(1, Phone.records().length());
        assertTrue(Phone.records().getJSONObject(0).getString("pathDrawImage").endsWith("/bones.jpg"));
    }

    @Test
    public void musicPausedAndResumedReleasesTheOldPlayer() throws Exception {
        ActivityController<ActivityMyWork> controller = Robolectric.buildActivity(ActivityMyWork.class).setup();
        MediaPlayer music = controller.get().mPlayer;
        // After pause and resume, the first player is released (state END) and a new, playing
        // player is held in mPlayer.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(controller.get().mPlayer.isPlaying());
    }

    @Test
    public void theListPutsAnAdAfterEveryFourthWorkAndSurvivesABadFile() throws Exception {
        FileUtility util = new FileUtility();
        JSONArray records = new JSONArray();
        // Five records whose image paths do not exist, written directly into the record file.
        for (int i = 0; i < 5; i++) {
            SavedImageInformation work = new SavedImageInformation();
            work.setId(i);
            work.setNameRootAsset("Puppy");
            work.setPathDrawImage("/none/" + i + ".jpg");
            work.setPathResultImage("/none/" + i + ".jpg");
            records.put(work.toJSONObject());
        }
        util.saveContentFileToSdCard(records.toString(), AppSettings.PATH_FOLDER_ROOT, AppSettings.NAME_FILE_DATABASE);
        ActivityMyWork myWork = openMyWork();
        RecyclerView list = (RecyclerView) myWork.findViewById(R.id.recycler_view);
        // Five works plus one ad give 6 items. The ad sits at position 4, after four works, and
        // newest-first order puts the id 0 work last, at position 5 (ids 4, 3, 2, 1, ad, 0).
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(SavedImageInformation.TYPE_ADS, list.getAdapter().getItemViewType(4));
        assertEquals(0, myWork.listItem.get(5).getId());

        // A record file that is not valid JSON leaves the list empty instead of stopping the
        // screen from opening.
        util.saveContentFileToSdCard("{broken", AppSettings.PATH_FOLDER_ROOT, AppSettings.NAME_FILE_DATABASE);
        myWork = openMyWork();
        assertEquals(0, ((RecyclerView) myWork.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
