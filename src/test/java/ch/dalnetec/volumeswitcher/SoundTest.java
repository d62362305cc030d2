/*
 * Exercises the app's sound features under Robolectric: manual and automatic measurements that set
 * the ring volume from a simulated room level, the silent and auto-volume toggles with their
 * widget icons, the settings screen's stored values, language switching and the ringer-mode
 * broadcast. Each test stores preferences and sets ShadowMicrophone's level, clicks a view, runs
 * the queued services through AppTest's helpers, lets a recording pass with record, and then reads
 * back the ring volume, ringer mode, preferences or widget icon. Preferences and the microphone
 * level are shared, so each test sets what it relies on before any service starts.
 */
package ch.dalnetec.volumeswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import host.ShadowMicrophone;

public class SoundTest extends AppTest {

    /**
     * apply() updates the in-memory preferences at once, so setup() already sees firststart as
     * false.
     */
    private MainActivity openMain() {
        prefs.edit().putBoolean("firststart", false).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A manual measurement in a room with the given sound level; returns the ring volume. */
    private int measure(MainActivity main, int level) throws Exception {
        // Set before the click so that the recording it starts reads this level; ShadowMicrophone
        // gives 0 for the first reading and this level after that.
        ShadowMicrophone.setSoundLevel(level);
        main.findViewById(R.id.button1).performClick();
        // The click only queues the start; runNextService runs it, and the check fails if anything
        // other than ManuelListenerService was started.
        Service service = runNextService();
        assertTrue(service instanceof ManuelListenerService);
        record(SettingsActivity.dauer);
        return audio.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * Level 150 gives ring volume 1 and level 10000 gives 5. Once empfindlichkeit is 1400, the
     * same level 150 gives 3, so a higher value raises the volume in a quiet room.
     */
    @Test
    public void manualMeasurementSetsRingVolumeFromNoiseAndSensitivity() throws Exception {
        MainActivity main = openMain();
        assertEquals(1, measure(main, 150));
        prefs.edit().putLong("dauer", 1250).apply();
        assertEquals(5, measure(main, 10000));
        prefs.edit().putInt("empfindlichkeit", 1400).apply();
        assertEquals(3, measure(main, 150));
    }

    /**
     * A missing storage folder makes prepare() throw, and after that failure the volume is 5. A
     * second start command on the same service, sent once storage is back, must measure again and
     * turn level 150 into volume 1.
     */
    @Test
    public void measurementWorksAgainAfterARecordingFailed() throws Exception {
        ShadowMicrophone.setSoundLevel(150);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no-storage"));
        ServiceController<ManuelListenerService> measurement =
                Robolectric.buildService(ManuelListenerService.class).create().startCommand(0, 1);
        record(3000);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        ShadowEnvironment.setExternalStorageDirectory(null); // the storage is back
        measurement.startCommand(0, 2);
        record(3000);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /**
     * The first click sets silent with the lautlos icon and the second sets normal. vibrieren is
     * stored only after the activity is open, so the vibrate result shows the preference is read
     * at click time.
     */
    @Test
    public void silentToggleSilencesOrVibratesAndWidgetFollows() {
        placeWidget();
        MainActivity main = openMain();
        ToggleButton silent = main.findViewById(R.id.toggleButton10);
        silent.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.lautlos_icon, widgetIcon(R.id.Button18));
        silent.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.laut_icon, widgetIcon(R.id.Button18));
        prefs.edit().putBoolean("vibrieren", true).apply();
        silent.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    /**
     * Turning auto volume on starts AmplitudeListenerService, stores AutoVolume, hides the manual
     * button1 and lights Button16. The second click undoes each of these and requests a stop.
     */
    @Test
    public void autoVolumeToggleStartsAndStopsTheListener() {
        placeWidget();
        MainActivity main = openMain();
        main.findViewById(R.id.toggleButton1).performClick();
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("AutoVolume", false));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.button1).getVisibility());
        assertEquals(R.drawable.autovolume_icon_enabled, widgetIcon(R.id.Button16));
        main.findViewById(R.id.toggleButton1).performClick();
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("AutoVolume", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.button1).getVisibility());
        assertEquals(R.drawable.autovolume_icon_disabled, widgetIcon(R.id.Button16));
    }

    /**
     * Both widget paths lead to ManuelListenerService: Button17 starts it directly, and running
     * ManListenerWidgetService starts it too.
     */
    @Test
    public void widgetMeasureButtonsStartManualMeasurement() throws Exception {
        placeWidget();
        widget().findViewById(R.id.Button17).performClick();
        assertEquals(ManuelListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        runService(new Intent(app, ManListenerWidgetService.class));
        assertEquals(ManuelListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * visible() attaches the window, so the views are laid out and have the width that drag needs.
     */
    private ActivityController<SettingsActivity> openSettings() {
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * A Spinner reports a new selection through a task posted to the main looper, so idle() must
     * run before the preference is read.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses at the bar's centre, then moves and lifts at toX; the SeekBar takes its progress
     * from the move's x, so toX equal to the width gives the maximum.
     */
    private static void drag(SeekBar bar, float toX) {
        long t = SystemClock.uptimeMillis();
        float from = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    /**
     * Spinner1 position 5 stores rate 120000 and position 12 stores 1800000; spinner2 position 2
     * stores dauer 6000; the full drag stores progress 100 and empfindlichkeit 10000. Both boxes
     * start checked, so one click on each stores false.
     */
    @Test
    public void settingsStoreWhatTheControlsSay() {
        SettingsActivity settings = openSettings().get();
        select((Spinner) settings.findViewById(R.id.spinner1), 5);
        assertEquals(120000, prefs.getLong("rate", 0));
        select((Spinner) settings.findViewById(R.id.spinner1), 12);
        assertEquals(1800000, prefs.getLong("rate", 0));
        select((Spinner) settings.findViewById(R.id.spinner2), 2);
        assertEquals(6000, prefs.getLong("dauer", 0));
        SeekBar bar = settings.findViewById(R.id.seekBar1);
        drag(bar, bar.getWidth());
        assertEquals(100, prefs.getInt("progress", 0));
        assertEquals(10000, prefs.getInt("empfindlichkeit", 0));
        settings.findViewById(R.id.checkBox2).performClick();
        settings.findViewById(R.id.checkBox3).performClick();
        assertFalse(prefs.getBoolean("taschenmodus", true));
        assertFalse(prefs.getBoolean("musik", true));

        // button12 restores rate 15000, dauer 3000, empfindlichkeit 0, the bar at 50 and checked
        // boxes.
        settings.findViewById(R.id.button12).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, prefs.getLong("rate", 0));
        assertEquals(3000, prefs.getLong("dauer", 0));
        assertEquals(0, prefs.getInt("empfindlichkeit", -1));
        assertEquals(50, bar.getProgress());
        assertTrue(prefs.getBoolean("taschenmodus", false));
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox3)).isChecked());
    }

    /**
     * When the ringer is silent, either vibrate box switches it to vibrate and back. When it is
     * normal, checkBox4 only stores vibrieren.
     */
    @Test
    public void vibrateBoxesSwitchSilentRingerToVibrateAndBack() {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SettingsActivity settings = openSettings().get();
        for (int box : new int[] {R.id.checkBox4, R.id.checkBox5}) {
            settings.findViewById(box).performClick();
            assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
            settings.findViewById(box).performClick();
            assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        }
        assertTrue(!prefs.getBoolean("vibrieren", true) && !prefs.getBoolean("vibrieren2", true));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        settings.findViewById(R.id.checkBox4).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(prefs.getBoolean("vibrieren", false));
    }

    /**
     * Positions 2, 0, 3, 1 pick fr, de, es, en, so every round changes the language; for example,
     * position 2 stores fr and the reopened main screen reads Réglages.
     */
    @Test
    public void languageReopensMainScreenInIt() throws Exception {
        prefs.edit().putBoolean("firststart", false).apply();
        String[] codes = {"de", "en", "fr", "es"};
        String[] settingsWord = {"Einstellungen", "Settings", "Réglages", "Ajustes"};
        for (int position : new int[] {2, 0, 3, 1}) {
            ActivityController<SettingsActivity> screen = openSettings();
            SettingsActivity settings = screen.get();
            if (position == 3) { // back from an explanation screen first
                settings.findViewById(R.id.button9).performClick();
                // The intent for button9's screen is taken off the queue so that openNext finds
                // the main screen, and the controller cycle imitates returning to settings.
                shadowOf(settings).getNextStartedActivity();
                screen.pause().stop().restart().start().resume();
            }
            select((Spinner) settings.findViewById(R.id.spinner3), position);
            assertEquals(codes[position], prefs.getString("sprache", null));
            MainActivity main = (MainActivity) openNext(settings);
            assertEquals(settingsWord[position], ((TextView) main.findViewById(R.id.button4)).getText());
        }
    }

    /**
     * The first runNextService runs the widget's handler, which stores AutoVolume and lights the
     * icon; the next queued start is AmplitudeListenerService, which is returned.
     */
    private AmplitudeListenerService startAutoVolume() throws Exception {
        placeWidget();
        widget().findViewById(R.id.Button16).performClick();
        runNextService();
        assertTrue(prefs.getBoolean("AutoVolume", false));
        assertEquals(R.drawable.autovolume_icon_enabled, widgetIcon(R.id.Button16));
        return (AmplitudeListenerService) runNextService();
    }

    /**
     * With rate 2000 and dauer 1250, the first result comes after 1250 ms without waiting a rate
     * (level 150 gives 1), and one rate later level 10000 gives 5. sprache de makes the
     * notification text German.
     */
    @Test
    public void autoVolumeMeasuresAtOnceThenEveryRate() throws Exception {
        prefs.edit().putString("sprache", "de").putLong("rate", 2000).putLong("dauer", 1250).apply();
        ShadowMicrophone.setSoundLevel(150);
        AmplitudeListenerService service = startAutoVolume();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("AutoVolume aktiv", notification.extras.getString(Notification.EXTRA_TEXT));
        record(1250);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        ShadowMicrophone.setSoundLevel(10000);
        record(2000);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        service.onDestroy();

        widget().findViewById(R.id.Button16).performClick();
        runNextService();
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.autovolume_icon_disabled, widgetIcon(R.id.Button16));
    }

    /**
     * While music is active, level 10000 leaves the volume at 1, so that rate's measurement was
     * skipped.
     */
    @Test
    public void autoVolumeSkipsMeasurementWhileMusicPlays() throws Exception {
        prefs.edit().putLong("rate", 2000).putLong("dauer", 1250).apply();
        ShadowMicrophone.setSoundLevel(150);
        AmplitudeListenerService service = startAutoVolume();
        record(1250);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        shadowOf(audio).setIsMusicActive(true);
        ShadowMicrophone.setSoundLevel(10000);
        record(2000);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        service.onDestroy();
    }

    /**
     * Proximity 0 and motion 0.6 are sent before the first recording. The volume ends at 5 even
     * though level 150 alone gives 1 elsewhere.
     */
    @Test
    public void autoVolumeSkipsMeasurementInPocket() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Service.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        Sensor motion = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        // Added before the service starts; sendSensorEventToListeners reaches only listeners that
        // are already registered.
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(motion);
        prefs.edit().putLong("rate", 2000).putLong("dauer", 1250).apply();
        ShadowMicrophone.setSoundLevel(150);
        AmplitudeListenerService service = startAutoVolume();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[] {0}).setTimestamp(1).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(motion).setValues(new float[] {0.6f, 0, 0}).setTimestamp(1).build());
        record(1250);
        record(2000);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        service.onDestroy();
    }

    /**
     * The ringer is then changed outside the app and the change broadcast: vibrate counts as
     * silent for the toggle and the icon, and normal counts as loud.
     */
    @Test
    public void widgetRingerButtonTogglesAndRingerBroadcastUpdatesToggle() throws Exception {
        placeWidget();
        MainActivity main = openMain();
        widget().findViewById(R.id.Button18).performClick();
        runNextService();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.lautlos_icon, widgetIcon(R.id.Button18));
        widget().findViewById(R.id.Button18).performClick();
        runNextService();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.laut_icon, widgetIcon(R.id.Button18));

        ToggleButton silent = main.findViewById(R.id.toggleButton10);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // idle() delivers the broadcast, and the service it queued is run before the icon is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        runNextService();
        assertTrue(silent.isChecked());
        assertEquals(R.drawable.lautlos_icon, widgetIcon(R.id.Button18));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runNextService();
        assertFalse(silent.isChecked());
        assertEquals(R.drawable.laut_icon, widgetIcon(R.id.Button18));
    }
}
