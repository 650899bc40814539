package net.evnelia.dog;

import net.evnelia.structure.MainMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: launches the app's launcher screen on Robolectric's phone, prints what the main menu
 * lists and writes a screenshot to target/screens/main.png. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.tellMediaPlayerAboutSounds();
        // setup() takes the activity through create, start, resume and visible before get()
        // returns it.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.settle();
        // Ad slots print as a placeholder, and only image items show a step count.
        for (MainMenuItem item : main.listItem) {
            if (item.getType() == MainMenuItem.TYPE_CONTROL_BUTTON_ADS) {
                System.out.println("[ad slot]");
            } else if (item.getType() == MainMenuItem.TYPE_IMAGE) {
                System.out.println(item.getmNamePicture() + " - " + item.getSumStepDraw() + " steps");
            } else {
                System.out.println(item.getmNamePicture());
            }
        }
        // The path is relative to the working directory, so the absolute path is printed below.
        File screen = new File("target/screens/main.png");
        Phone.savePng(Phone.screenshot(main), screen);
        System.out.println("Screenshot: " + screen.getAbsolutePath());
    }
}
