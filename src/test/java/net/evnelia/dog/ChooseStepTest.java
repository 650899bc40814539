/*
 * Robolectric tests of the step chooser: the path from a main-menu card to the step list and on to
 * ActivityDrawing, and where ad slots fall among the step cards. Each test works through the
 * intents of the activities started, which Robolectric records, feeding one activity's intent to
 * the next.
 */
package net.evnelia.dog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.evnelia.structure.DrawingStepItem;
import net.evnelia.structure.MainMenuItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseStepTest {

    @Before
    public void setUp() {
        Phone.reset();
    }

    @Test
    public void aStepOpensTheDrawingAtThatStep() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.settle();
        Phone.tapCard(main, 0);
        ActivityChooseDrawStep chooser = Robolectric.buildActivity(ActivityChooseDrawStep.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Phone.settle();
        assertEquals("Puppy", chooser.getTitle().toString());
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recycler_view);
        // Three steps and no ad, since an ad only follows a fourth step.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Step 2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.title)).getText().toString());

        Phone.tapCard(chooser, 1);
        Intent drawing = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ActivityDrawing.class.getName(), drawing.getComponent().getClassName());
        assertEquals(AppSettings.BUNDLE_VALUE_NEW_PIC, drawing.getIntExtra(AppSettings.BUNDLE_KEY_NEW_ITEM, 0));
        // The step index is zero-based: the card at position 1, labelled Step 2, sends 1.
        assertEquals(1, drawing.getIntExtra(AppSettings.BUNDLE_KEY_STEP_DRAW, -1));
        assertEquals("Puppy", drawing.getStringExtra(AppSettings.BUNDLE_KEY_ASSET_NAME));
        // The picture's whole file list is passed on, not only the chosen step's file.
        assertEquals(Arrays.asList("puppy/1.png", "puppy/2.png", "puppy/3.png"),
                drawing.getStringArrayListExtra(AppSettings.BUNDLE_KEY_LIST_STEP_FILE));
    }

    @Test
    public void anAdSlotFollowsEveryFourthStepAndIsNotCountedAsAStep() throws Exception {
        MainMenuItem picture = new MainMenuItem();
        picture.setmNamePicture("Long");
        picture.setmPathFolder("long");
        // Five files, put straight into the bundle without going through the main menu.
        picture.setmFileList(new JSONArray(Arrays.asList("a.png", "b.png", "c.png", "d.png", "e.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseDrawStep.class)
                .putExtras(picture.toBundle());
        ActivityChooseDrawStep chooser = Robolectric.buildActivity(ActivityChooseDrawStep.class, intent).setup().get();
        Phone.settle();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recycler_view);
        // Five steps plus one ad slot right after the fourth step, at position 4.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(DrawingStepItem.TYPE_ADS, list.getAdapter().getItemViewType(4));

        Phone.tapCard(chooser, 5);
        Intent drawing = shadowOf(chooser).getNextStartedActivity();
        // Position 5 holds the fifth step. The ad before it is not counted, so the step index is
        // 4, not 5.
        assertEquals(4, drawing.getIntExtra(AppSettings.BUNDLE_KEY_STEP_DRAW, -1));
        assertEquals("long/e.png", drawing.getStringArrayListExtra(AppSettings.BUNDLE_KEY_LIST_STEP_FILE).get(4));
    }
}
