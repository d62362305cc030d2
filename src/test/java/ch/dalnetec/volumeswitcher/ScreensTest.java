/*
 * Checks the app's screens and navigation: the main screen reflects the stored state and language,
 * the first start opens a help screen once, and buttons and links start the expected activity or
 * intent. Intents are read back from the Robolectric queue of started activities, which each call
 * consumes. The last test builds every activity the manifest declares, so a screen that crashes
 * while being set up fails it.
 */
package ch.dalnetec.volumeswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import host.CalendarProvider;

public class ScreensTest extends AppTest {

    private MainActivity launch() {
        // Uses the package's launch intent, as a tap on the app icon would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Class<?> click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the class of the activity the click started; if nothing started, classOf throws
        // a NullPointerException.
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The checked exception becomes a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void mainScreenShowsStoredStateInStoredLanguage() {
        prefs.edit().putBoolean("AutoVolume", true).putBoolean("GPSuseable", true)
                .putString("sprache", "de").putBoolean("firststart", false).apply();
        MainActivity main = launch();
        assertTrue(((ToggleButton) main.findViewById(R.id.toggleButton1)).isChecked());
        assertTrue(((ToggleButton) main.findViewById(R.id.toggleButton2)).isChecked());
        // Off because setUpApp set the ring volume to 5.
        assertFalse(((ToggleButton) main.findViewById(R.id.toggleButton10)).isChecked());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.button1).getVisibility());
        assertEquals("Einstellungen", ((Button) main.findViewById(R.id.button4)).getText());
        // firststart false: the help screen is not opened.
        assertNull(shadowOf(main).getNextStartedActivity());

        audio.setStreamVolume(android.media.AudioManager.STREAM_RING, 0, 0);
        // A new launch at ring volume 0 shows toggleButton10 on, so the screen reads the volume
        // when it opens.
        assertTrue(((ToggleButton) launch().findViewById(R.id.toggleButton10)).isChecked());
    }

    @Test
    @Config(qualifiers = "de")
    public void firstStartOpensGermanHelpOnce() {
        // The device locale chooses the first help screen; the second launch opens none, so the
        // first launch stored firststart.
        assertEquals(HelpActivity.class, classOf(shadowOf(launch()).getNextStartedActivity()));
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartOpensEnglishHelpForOtherLanguages() {
        assertEquals(EnglischeHelpActivity.class,
                classOf(shadowOf(launch()).getNextStartedActivity()));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        prefs.edit().putBoolean("firststart", false).putString("sprache", "en").apply();
        MainActivity main = launch();
        assertEquals(MapChooserActivity.class, click(main, R.id.button2));
        assertEquals(CalendarMainActivity.class, click(main, R.id.button3));
        assertEquals(SettingsActivity.class, click(main, R.id.button4));
        assertEquals(InfoActivity.class, click(main, R.id.button5));
        // The help button follows the stored "sprache", not the locale: "en" gives the English
        // help, "de" the German one.
        assertEquals(EnglischeHelpActivity.class, click(main, R.id.button14));
        prefs.edit().putString("sprache", "de").apply();
        assertEquals(HelpActivity.class, click(main, R.id.button14));
    }

    @Test
    public void linksOpenThePublisherPageAndTheStore() {
        prefs.edit().putBoolean("firststart", false).apply();
        MainActivity main = launch();
        main.findViewById(R.id.button13).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Without the other app installed the publisher link opens as an https page.
        assertEquals("https", page.getData().getScheme());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once this package is present, the same button uses the fb scheme instead.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        main.findViewById(R.id.button13).performClick();
        assertEquals("fb", shadowOf(main).getNextStartedActivity().getData().getScheme());

        main.findViewById(R.id.button20).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void settingsQuestionButtonsOpenExplanations() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(QuestionRateActivity.class, click(settings, R.id.button9));
        assertEquals(QuestionDauerActivity.class, click(settings, R.id.button10));
        assertEquals(QuestionLautstaerkeActivity.class, click(settings, R.id.button11));
    }

    @Test
    public void infoButtonOpensMailChooser() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.button15).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail carries exactly one recipient.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    private static void swipe(View view, float fromX, float toX) {
        // Down, a move halfway and up within 40 ms at a fixed height form a quick horizontal
        // fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void helpPagesSwipeBothWaysAndLeadToMainScreen() {
        for (Class<? extends Activity> help : java.util.List.of(HelpActivity.class, EnglischeHelpActivity.class)) {
            Activity activity = Robolectric.buildActivity(help).setup().get();
            ViewFlipper vf = activity.findViewById(R.id.view_flipper);
            // Right to left shows the next page, left to right the previous one.
            swipe(vf, 300, 20);
            assertEquals(1, vf.getDisplayedChild());
            swipe(vf, 20, 300);
            assertEquals(0, vf.getDisplayedChild());
            // Going back from the first page wraps round to the last.
            swipe(vf, 20, 300);
            assertEquals(vf.getChildCount() - 1, vf.getDisplayedChild());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Going forward from the last page opens the main screen instead of wrapping.
            swipe(vf, 300, 20);
            assertEquals(MainActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // CalendarMainActivity queries the calendar, so the provider must be registered first.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        prefs.edit().putBoolean("firststart", false).apply();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES);
        // The count is pinned, so adding or removing an activity in the manifest fails here until
        // it is updated.
        assertEquals(13, info.activities.length);
        for (ActivityInfo activity : info.activities) {
            Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class))
                    .setup().visible();
        }
    }
}
