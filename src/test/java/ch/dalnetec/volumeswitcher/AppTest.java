package ch.dalnetec.volumeswitcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app, its preferences, and Android's way of starting its parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    SharedPreferences prefs;
    AudioManager audio;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // every part of the app opens the preferences under its unset vssettings name
        prefs = app.getSharedPreferences((String) null, 0);
        audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        MainActivity.lautlos = false;
        MainActivity.tb3 = null;
    }

    /** Opens the activity that the given one started last, as Android would. */
    Activity openNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Runs the service that the app started next, resolved through the manifest. */
    Service runNextService() throws Exception {
        return runService(shadowOf(app).getNextStartedService());
    }

    Service runService(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /** Delivers a broadcast to the receivers that the manifest registers for it. */
    void broadcast(Intent intent) throws Exception {
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor()
                    .newInstance()).onReceive(app, intent);
        }
    }
}
