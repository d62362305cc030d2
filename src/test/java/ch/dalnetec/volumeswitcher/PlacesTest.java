/*
 * Covers the GPS places: switching GPS on through the main screen's warning dialog or the widget,
 * naming and placing three places on maps, and the proximity alerts that mute and restore the
 * ringer. Places live in the preferences as slots 1 to 3 under latN, longiN and radN, with
 * latitudes and longitudes stored as strings. A host location shadow records the registered
 * proximity alerts and can fake a position, which fires the matching alerts. Each fired alert
 * starts a service that the test runs itself, so ringer mode and sequence only change after
 * runNextService.
 */
package ch.dalnetec.volumeswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Collection;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import host.ShadowProximityLocationManager;
import host.ShadowProximityLocationManager.Alert;

public class PlacesTest extends AppTest {

    private ShadowProximityLocationManager location() {
        // The location service is backed by the host shadow, which records proximity alerts and
        // can simulate a position.
        return Shadow.extract(app.getSystemService(Service.LOCATION_SERVICE));
    }

    private Collection<Alert> alerts() {
        return location().getProximityAlerts().values();
    }

    private static Location at(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }

    private MainActivity openMain() {
        // firststart false stops the main screen from opening the help screen first.
        prefs.edit().putBoolean("firststart", false).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AlertDialog switchGpsOn(MainActivity main) {
        // Switching GPS on asks first; the dialog returned is the one this click opened.
        main.findViewById(R.id.toggleButton2).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void answer(AlertDialog dialog, int which) {
        // The idle runs whatever the button's handler posted before the test checks the result.
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsWarningSpeaksTheStoredLanguage() {
        // An unsupported language such as "it" falls back to the English wording.
        String[][] words = {{"de", "Ja"}, {"fr", "Oui"}, {"es", "Sí"}, {"en", "Yes"}, {"it", "Yes"}};
        for (String[] language : words) {
            prefs.edit().putString("sprache", language[0]).apply();
            AlertDialog dialog = switchGpsOn(openMain());
            assertEquals(language[1], dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        }
    }

    @Test
    public void gpsYesRegistersTheStoredPlacesAndOffRemovesThem() {
        // The widget is placed first so its GPS icon can be checked after the answer.
        placeWidget();
        // Only slot 2 is set, at 47.0, 8.0 with 500 m; the stale sequence of 2 must be reset by
        // the Yes answer.
        prefs.edit().putString("lat2", "47.0").putString("longi2", "8.0").putFloat("rad2", 500)
                .putInt("sequence", 2).apply();
        MainActivity main = openMain();
        answer(switchGpsOn(main), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("GPSuseable", false));
        assertEquals(0, prefs.getInt("sequence", -1));
        // Yes also registers one location-update listener.
        assertEquals(1, shadowOf((LocationManager) app.getSystemService(Service.LOCATION_SERVICE))
                .getLocationUpdateListeners().size());
        // All three slots get an alert even when unset: the test expects an unset slot at latitude
        // 0 with radius 3000 at index 0, and slot 2 at index 1.
        assertEquals(3, alerts().size());
        Alert[] registered = alerts().toArray(new Alert[0]);
        assertEquals(3000, registered[0].radius, 0);
        assertEquals(0, registered[0].latitude, 0);
        assertEquals(47.0, registered[1].latitude, 0);
        assertEquals(500, registered[1].radius, 0);
        assertEquals(R.drawable.gps_icon_enabled, widgetIcon(R.id.Button19));

        // A fresh screen must know from the preferences that GPS is on, so one click switches it
        // off, removing the alerts, the listener and the enabled icon.
        main = openMain(); // the screen is made anew, as after a rotation
        main.findViewById(R.id.toggleButton2).performClick();
        assertFalse(prefs.getBoolean("GPSuseable", true));
        assertEquals(0, alerts().size());
        assertTrue(shadowOf((LocationManager) app.getSystemService(Service.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
        assertEquals(R.drawable.gps_icon_disabled, widgetIcon(R.id.Button19));
    }

    @Test
    public void gpsYesWithGpsOffOpensLocationSettingsAndNoTurnsToggleOff() {
        MainActivity main = openMain();
        ToggleButton gps = main.findViewById(R.id.toggleButton2);
        // No unticks the toggle again.
        answer(switchGpsOn(main), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(gps.isChecked());

        shadowOf((LocationManager) app.getSystemService(Service.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the GPS provider off, Yes opens the location settings instead and GPS stays off,
        // with no alerts registered.
        answer(switchGpsOn(main), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(gps.isChecked());
        assertFalse(prefs.getBoolean("GPSuseable", false));
        assertEquals(0, alerts().size());
    }

    @Test
    public void placesScreenKeepsNamesAndOpensMaps() {
        MapChooserActivity places = Robolectric.buildActivity(MapChooserActivity.class).setup().get();
        int[] fields = {R.id.editText1, R.id.editText2, R.id.editText3};
        for (int i = 0; i < 3; i++) {
            EditText field = places.findViewById(fields[i]);
            field.setText("Place " + i);
            // The done action stores each name; a new screen shows the stored text again.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        places = Robolectric.buildActivity(MapChooserActivity.class).setup().get();
        assertEquals("Place 2", ((TextView) places.findViewById(R.id.editText3)).getText().toString());
        int[] buttons = {R.id.button6, R.id.button7, R.id.button8};
        Class<?>[] maps = {Map1Activity.class, Map2Activity.class, Map3Activity.class};
        for (int i = 0; i < 3; i++) {
            // Buttons 6 to 8 open map screens 1 to 3.
            places.findViewById(buttons[i]).performClick();
            assertEquals(maps[i].getName(),
                    shadowOf(places).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Runs the same checks on any of the three map screens; slot picks the preference keys, and
     * marker reads that screen's own marker field.
     */
    private <T extends FragmentActivity> void mapScreen(Class<T> screen, int slot,
            Function<T, Marker> marker) {
        prefs.edit().putString("lat" + slot, "46.5").putString("longi" + slot, "7.5")
                .putBoolean("GPSuseable", true).apply();
        T activity = Robolectric.buildActivity(screen).setup().get();
        Marker m = marker.apply(activity);
        assertEquals(46.5, m.getPosition().latitude, 0);
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // Dragging stores the new place as strings in Double.toString form and registers a new
        // alert for this slot only.
        map.dragMarker(m, new LatLng(47.25, 8.5));
        assertEquals("47.25", prefs.getString("lat" + slot, null));
        assertEquals("8.5", prefs.getString("longi" + slot, null));
        assertEquals(1, alerts().size());
        assertEquals(47.25, alerts().iterator().next().latitude, 0);

        EditText radius = activity.findViewById(R.id.editText1);
        radius.setText("250");
        radius.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done stores 250 as the radius and re-registers the alert with it.
        assertEquals(250, prefs.getFloat("rad" + slot, 0), 0);
        assertEquals(1, alerts().size());
        assertEquals(250, alerts().iterator().next().radius, 0);
        // A value that is not a number and a radius of 0 are both ignored: radius and alert stay
        // at 250.
        for (String ignored : new String[] {"far", "0"}) {
            radius.setText(ignored);
            radius.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(250, prefs.getFloat("rad" + slot, 0), 0);
        }
        assertEquals(250, alerts().iterator().next().radius, 0);
        // Alerts are cleared so the next check sees only what the drag below adds.
        location().getProximityAlerts().clear();

        prefs.edit().putBoolean("GPSuseable", false).apply();
        // With GPS off the drag is still stored, as "1.0", but no alert is registered.
        map.dragMarker(m, new LatLng(1, 2));
        assertEquals("1.0", prefs.getString("lat" + slot, null));
        assertEquals(0, alerts().size());
    }

    @Test
    public void mapScreensStoreDraggedPlaceAndRadius() {
        mapScreen(Map1Activity.class, 1, a -> a.marker1);
        mapScreen(Map2Activity.class, 2, a -> a.marker2);
        mapScreen(Map3Activity.class, 3, a -> a.marker3);
    }

    private void moveTo(double latitude) throws Exception {
        // Longitude stays 8.0; the fired alert starts a service, run here.
        location().simulateLocation(at(latitude, 8.0));
        runNextService();
    }

    @Test
    public void enteringPlacesSilencesAndLeavingTheLastRingsAgain() throws Exception {
        // Slots 1 and 2 sit 0.005° of latitude apart (about 555 m, at roughly 111 km per degree),
        // each with a 1000 m radius; slot 3 is far away.
        prefs.edit().putBoolean("GPSuseable", true).putBoolean("AutoVolume", true)
                .putString("lat1", "47.0").putString("longi1", "8.0").putFloat("rad1", 1000)
                .putString("lat2", "47.005").putString("longi2", "8.0").putFloat("rad2", 1000)
                .putString("lat3", "10").putString("longi3", "10").apply();
        runService(new Intent(app, GeoStarterService.class));
        assertEquals(3, alerts().size());

        // 46.995 is about 555 m from slot 1 and 1110 m from slot 2, so only slot 1 is entered:
        // sequence 1 and silent.
        moveTo(46.995);
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, prefs.getInt("sequence", 0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        prefs.edit().putBoolean("vibrieren2", true).apply();
        // 47.0025 is about 280 m from both, so slot 2 is entered too: sequence 2, and the mode is
        // now vibrate.
        moveTo(47.0025);
        assertEquals(2, prefs.getInt("sequence", 0));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // 47.01 is about 1110 m from slot 1 but 555 m from slot 2: one place left, sequence 1,
        // still vibrate.
        moveTo(47.01);
        assertEquals(1, prefs.getInt("sequence", 0));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // 47.02 is about 1665 m from slot 2, so the last place is left and the ringer is restored.
        moveTo(47.02);
        assertEquals(0, prefs.getInt("sequence", -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(AmplitudeListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void geoStarterRegistersOnlyWhenGpsIsOn() throws Exception {
        // GPSuseable is unset here, so the starter registers no alert.
        runService(new Intent(app, GeoStarterService.class));
        assertEquals(0, alerts().size());
    }

    @Test
    public void widgetGpsButtonSwitchesGps() throws Exception {
        placeWidget();
        widget().findViewById(R.id.Button19).performClick();
        // The click starts a service; running it switches GPS on, updates the icon and starts the
        // geo starter, which is run next.
        runNextService();
        assertTrue(prefs.getBoolean("GPSuseable", false));
        assertEquals(R.drawable.gps_icon_enabled, widgetIcon(R.id.Button19));
        assertTrue(runNextService() instanceof GeoStarterService);
        assertEquals(3, alerts().size());

        widget().findViewById(R.id.Button19).performClick();
        // A second click switches GPS off, removes all alerts and shows the disabled icon.
        runNextService();
        assertFalse(prefs.getBoolean("GPSuseable", true));
        assertEquals(0, alerts().size());
        assertEquals(R.drawable.gps_icon_disabled, widgetIcon(R.id.Button19));
    }
}
