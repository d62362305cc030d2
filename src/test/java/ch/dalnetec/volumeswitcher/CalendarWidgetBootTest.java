/*
 * Runs the calendar, widget and boot paths against a host calendar provider. Each test starts with
 * three appointments: one that ended two hours ago and two upcoming ones that overlap between one
 * and six hours from now. Tests tick appointments on CalendarMainActivity, then read the scheduled
 * alarms, fire them in time order and check the ringer mode and the "sequence" counter the mute
 * service keeps in the preferences. Firing an alarm sends its PendingIntent and runs the started
 * service by hand, so the ringer only changes once fire returns.
 */
package ch.dalnetec.volumeswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Instances;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import host.CalendarProvider;

public class CalendarWidgetBootTest extends AppTest {

    /**
     * One hour in ms: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 3600000;
    private long now;

    @Before
    public void setUpCalendar() {
        // Registers the host provider under the calendar authority, so the app's instance queries
        // read the rows inserted below.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        now = System.currentTimeMillis();
        // Meeting is inserted last but begins first (now + 1 h against now + 5 h), and the tests
        // expect it at index 0, so the list is by start time; Past ended at now − 2 h and is never
        // listed.
        appointment("Later", now + 5 * HOUR, now + 7 * HOUR);
        appointment("Past", now - 3 * HOUR, now - 2 * HOUR);
        appointment("Meeting", now + HOUR, now + 6 * HOUR);
    }

    private void appointment(String title, long begin, long end) {
        ContentValues values = new ContentValues();
        values.put(Instances.TITLE, title);
        values.put(Instances.BEGIN, begin);
        values.put(Instances.END, end);
        app.getContentResolver().insert(Instances.CONTENT_URI, values);
    }

    /** The alarms that can still fire, by time. */
    private List<ScheduledAlarm> alarms() {
        List<ScheduledAlarm> live = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Service.ALARM_SERVICE))
                .getScheduledAlarms()) {
            if (!shadowOf(alarm.operation).isCanceled()) {
                live.add(alarm);
            }
        }
        live.sort(Comparator.comparingLong(a -> a.triggerAtTime));
        return live;
    }

    private void fire(ScheduledAlarm alarm) throws Exception {
        // The PendingIntent starts a service, which only runs once runNextService builds it.
        alarm.operation.send();
        assertTrue(runNextService() instanceof MuteAlarmService);
    }

    private int storedRows() {
        // Counts every row of the app's table, with no filter, so it gives the number of ticked
        // appointments.
        return new DatabaseInitialiser(app).getReadableDatabase()
                .query(DatabaseInitialiser.TABLE_NAME, null, null, null, null, null, null).getCount();
    }

    private CheckBox box(CalendarMainActivity screen, int index) {
        // layout1 holds one CheckBox per listed appointment, in list order.
        return (CheckBox) ((LinearLayout) screen.findViewById(R.id.layout1)).getChildAt(index);
    }

    @Test
    public void calendarListsUpcomingAppointmentsInStoredLanguage() {
        // Only the text after the title changes with the language; Later is checked just for its
        // title.
        String[][] wording = {{"de", "Meeting am "}, {"fr", "Meeting le "}, {"es", "Meeting a "},
            {"en", "Meeting on "}};
        for (String[] language : wording) {
            prefs.edit().putString("sprache", language[0]).apply();
            ActivityController<CalendarMainActivity> controller =
                    Robolectric.buildActivity(CalendarMainActivity.class).setup();
            CalendarMainActivity screen = controller.get();
            assertEquals(2, ((LinearLayout) screen.findViewById(R.id.layout1)).getChildCount());
            assertTrue(box(screen, 0).getText().toString().startsWith(language[1]));
            assertTrue(box(screen, 1).getText().toString().startsWith("Later"));
            // A pause and resume reloads the list; the count stays 2, so reloading does not add
            // boxes twice.
            controller.pause().resume();
            assertEquals(2, ((LinearLayout) screen.findViewById(R.id.layout1)).getChildCount());
            // The screen is torn down before the next language is stored.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void checkingAnAppointmentSetsAlarmsThatMuteAndRestore() throws Exception {
        // With AutoVolume on, muting stops AmplitudeListenerService and restoring starts it again,
        // as checked below.
        prefs.edit().putBoolean("AutoVolume", true).apply();
        CalendarMainActivity screen = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        // Ticking Meeting stores one row and sets two alarms, at its begin (now + 1 h) and end
        // (now + 6 h).
        box(screen, 0).performClick();
        assertEquals(1, storedRows());
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        assertEquals(now + HOUR, alarms.get(0).triggerAtTime);
        assertEquals(now + 6 * HOUR, alarms.get(1).triggerAtTime);

        fire(alarms.get(0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // sequence counts the mutes in force: 1 after Meeting's start, 0 after its end.
        assertEquals(1, prefs.getInt("sequence", 0));
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        fire(alarms.get(1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(0, prefs.getInt("sequence", -1));
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Unticking deletes the row and cancels both alarms; a new screen shows the box unticked,
        // so the ticks come from the stored rows.
        box(screen, 0).performClick();
        assertEquals(0, storedRows());
        assertEquals(0, alarms().size());
        screen = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        assertFalse(box(screen, 0).isChecked());
    }

    @Test
    public void overlappingAppointmentsRingOnlyAfterBothEnd() throws Exception {
        // vibrieren2 makes a mute switch to vibrate instead of silent, unlike the earlier test.
        prefs.edit().putBoolean("vibrieren2", true).apply();
        CalendarMainActivity screen = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        // checkBox1 ticks all appointments: it stores chooseall, disables the single boxes and
        // sets begin and end alarms for both.
        screen.findViewById(R.id.checkBox1).performClick();
        assertTrue(prefs.getBoolean("chooseall", false));
        assertFalse(box(screen, 0).isEnabled());
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(4, alarms.size());
        // In time order the alarms are Meeting start (+1 h), Later start (+5 h), Meeting end (+6
        // h) and Later end (+7 h), so sequence goes 1, 2, 1, 0 and the ringer stays on vibrate
        // until the last end.
        fire(alarms.get(0));
        fire(alarms.get(1));
        assertEquals(2, prefs.getInt("sequence", 0));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        fire(alarms.get(2));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        fire(alarms.get(3));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Firing the last end again keeps sequence at 0 rather than −1.
        fire(alarms.get(3)); // an end with no start counted
        assertEquals(0, prefs.getInt("sequence", -1));

        // The second click clears chooseall, enables the boxes again and cancels all four alarms.
        screen.findViewById(R.id.checkBox1).performClick();
        assertFalse(prefs.getBoolean("chooseall", true));
        assertTrue(box(screen, 1).isEnabled());
        assertEquals(0, alarms().size());
    }

    /** The appointment ends now, a moment after the screen listed it. */
    private void endNow(String title) throws InterruptedException {
        // The pauses put the new end strictly after the time the screen listed it and strictly
        // before the next reload, so the reload treats the appointment as past.
        Thread.sleep(5);
        ContentValues values = new ContentValues();
        values.put(Instances.END, System.currentTimeMillis());
        // Matches by title, so every instance with that title is changed.
        app.getContentResolver().update(Instances.CONTENT_URI, values, Instances.TITLE + " = ?",
                new String[] {title});
        Thread.sleep(5);
    }

    @Test
    public void choicesFollowTheListWhenAppointmentsEnd() throws Exception {
        prefs.edit().putInt("ID", 10).apply();
        ActivityController<CalendarMainActivity> controller =
                Robolectric.buildActivity(CalendarMainActivity.class).setup();
        CalendarMainActivity screen = controller.get();
        // Once Meeting has ended, box 0 becomes Later, so the click sets Later's start at now + 5
        // h first.
        endNow("Meeting");
        controller.pause().resume();
        box(screen, 0).performClick();
        assertEquals(now + 5 * HOUR, alarms().get(0).triggerAtTime);
        screen.findViewById(R.id.checkBox1).performClick();
        // Ticking all now covers only Later, giving its start and end.
        assertEquals(2, alarms().size());
        endNow("Later");
        controller.pause().resume();
        // With both appointments over, clicking checkBox1 again leaves no alarm.
        screen.findViewById(R.id.checkBox1).performClick();
        assertEquals(0, alarms().size());
    }

    @Test
    public void alarmStarterSetsAlarmsAgainForStoredOrAllAppointments() throws Exception {
        CalendarMainActivity screen = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
        // Box 1 is Later; its alarms are cancelled by hand, as if the device had lost them.
        box(screen, 1).performClick();
        for (ScheduledAlarm alarm : alarms()) {
            alarm.operation.cancel();
        }
        // The starter rebuilds alarms from the stored row alone: two, the first at now + 5 h.
        runService(new Intent(app, AlarmStarterService.class));
        assertEquals(2, alarms().size());
        assertEquals(now + 5 * HOUR, alarms().get(0).triggerAtTime);

        prefs.edit().putBoolean("chooseall", true).apply();
        // With chooseall stored it sets alarms for both upcoming appointments: four, the first at
        // Meeting's start, now + 1 h.
        runService(new Intent(app, AlarmStarterService.class));
        assertEquals(4, alarms().size());
        assertEquals(now + HOUR, alarms().get(0).triggerAtTime);
    }

    @Test
    public void widgetShowsStoredStateAndWiresItsButtons() throws Exception {
        prefs.edit().putBoolean("AutoVolume", true).putBoolean("GPSuseable", true).apply();
        // Together with the two preferences this makes the widget show its enabled, silent and GPS
        // icons.
        MainActivity.lautlos = true;
        placeWidget();
        assertEquals(R.drawable.autovolume_icon_enabled, widgetIcon(R.id.Button16));
        assertEquals(R.drawable.lautlos_icon, widgetIcon(R.id.Button18));
        assertEquals(R.drawable.gps_icon_enabled, widgetIcon(R.id.Button19));
        int[] buttons = {R.id.Button16, R.id.Button17, R.id.Button18, R.id.Button19};
        Class<?>[] services = {AmplitudeListenerWidgetService.class, ManuelListenerService.class,
            TonWidgetService.class, GpsWidgetService.class};
        // Buttons16 to 19 start, in turn, the services at the same index of the services array.
        for (int i = 0; i < 4; i++) {
            widget().findViewById(buttons[i]).performClick();
            assertEquals(services[i].getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // The delete broadcast goes straight to the provider for the placed id; the test only
        // requires it to run without throwing.
        new AppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    @Test
    public void bootStartsTheStartersAndAutoVolumeAndResetsSequence() {
        // A stale sequence of 3 must come back as 0 after boot.
        prefs.edit().putBoolean("AutoVolume", true).putInt("sequence", 3).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so it must be idled before the receiver
        // has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Started services are taken in start order: the alarm starter, the geo starter, then the
        // amplitude listener, which appears because AutoVolume is on.
        assertEquals(AlarmStarterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GeoStarterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, prefs.getInt("sequence", -1));
    }
}
