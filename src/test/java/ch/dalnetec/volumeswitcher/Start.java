/*
 * Renders the main screen at a fixed 411×891 dp size. The view tree is printed depth-first, then
 * any activity started during setup is named, and then the laid-out decor view is drawn. Native
 * graphics mode makes draw() produce real pixels.
 */
package ch.dalnetec.volumeswitcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher's part: starts the app from its launch intent, prints the main screen and writes
 * its screenshot to target/start/main.png. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume, so the window is laid out
        // before it is printed.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View root = main.getWindow().getDecorView();
        print(root);
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            System.out.println("opened: " + next.getComponent().getShortClassName());
        }
        // The bitmap takes the decor view's laid-out size; an ARGB_8888 bitmap keeps its alpha in
        // the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * CompoundButton is tested first because it is also a TextView. Switches print even when
     * hidden, and hidden groups are still walked.
     */
    private static void print(View v) {
        if (v instanceof CompoundButton) {
            System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": "
                    + (((CompoundButton) v).isChecked() ? "on" : "off"));
        } else if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
