/*
 * Base class for the Robolectric tests: before each test it fetches the application, its
 * preferences and the audio service, and resets the ring volume and two static fields of
 * MainActivity. Subclasses must call placeWidget before widget or widgetIcon, because both read
 * the widgetId it stores. The openNext and runNextService helpers consume the intents Robolectric
 * queued, so each started activity or service can be taken only once and in start order.
 */
package ch.dalnetec.volumeswitcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.appwidget.AppWidgetManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app, its preferences, and Android's way of starting its parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Fresh for every test, because setUpApp runs before each one.
     */
    Application app;
    SharedPreferences prefs;
    AudioManager audio;

    /**
     * Static fields are not reset along with the Application, so they are cleared here; otherwise
     * a value set by one test would carry into the next.
     */
    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // every part of the app opens the preferences under its unset vssettings name
        prefs = app.getSharedPreferences((String) null, 0);
        audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // A ring volume of 5 gives every test a ringer that is not silent; ScreensTest checks that
        // toggleButton10 is off at 5 and on at 0.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        MainActivity.lautlos = false;
        MainActivity.tb3 = null;
    }

    /**
     * Holds 0 until placeWidget runs; widget() and widgetIcon() then look up the wrong widget.
     */
    int widgetId;

    /** Places the home-screen widget, as the launcher does. */
    View placeWidget() {
        widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(AppWidgetProvider.class, R.layout.activity_widget);
        return widget();
    }

    View widget() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    /** The drawable that the placed widget shows in the given view. */
    int widgetIcon(int viewId) {
        ImageView icon = widget().findViewById(viewId);
        // Yields the R.drawable id the image was created from, so tests can compare it with
        // constants such as R.drawable.gps_icon_enabled.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Lets a recording of dauer ms run: the app samples the microphone every 500 ms of real time
     * on the main thread, then the recorder reports the end after dauer ms.
     */
    static void record(long dauer) throws InterruptedException {
        // The extra 300 ms is a margin so the last real-time sample lands before the loop stops.
        long end = System.currentTimeMillis() + dauer + 300;
        while (System.currentTimeMillis() < end) {
            // Real time must pass, because the sampling follows the wall clock; idling every 50 ms
            // runs whatever the app posted in between.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The paused main looper's clock does not move with real time, so it is advanced by dauer
        // here to make the delayed end callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dauer));
    }

    /** Opens the activity that the given one started last, as Android would. */
    Activity openNext(Activity from) throws Exception {
        // Taking the intent removes it from the queue; if nothing was started it is null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Runs the service that the app started next, resolved through the manifest. */
    Service runNextService() throws Exception {
        // As with activities, the intent is consumed, so a second call returns the service started
        // after it.
        return runService(shadowOf(app).getNextStartedService());
    }

    Service runService(Intent intent) throws Exception {
        // Lookup goes through the merged manifest; a service the manifest does not declare yields
        // null, and the next line then fails with a NullPointerException.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // a copy, as Android hands the service: the host's controller would mark the sender's intent
        return Robolectric.buildService(cls, new Intent(intent)).create().startCommand(0, 1).get();
    }
}
