/*
 * Shows the main screen, whose three toggles control ringer silence, automatic volume measurement
 * and GPS proximity alerts, while its buttons open other screens and services. onCreate applies
 * the stored language and wires every view to onClick. checkcb() then aligns the toggles with
 * SharedPreferences and the ring volume, and onResume repeats that sync. Each toggle change stores
 * its state, starts or stops the related service or location work, and pushes a new icon to the
 * home-screen widget through one shared RemoteViews. Static fields (listener, locmanager, the
 * proximity PendingIntents, lautlos) let removeUpdates() and ManuelListenerService reach this
 * state without an instance.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {

	public static LocListener listener;
	static ToggleButton tb1;
	static ToggleButton tb2;
	static ToggleButton tb3;
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	Button btn5;
	Button btn13, btn14, btn20;
	RemoteViews remoteViews;
	ComponentName volumeSwitcherWidget;
	AudioManager amanager;
	/**
	 * Static because removeUpdates() is static; it is set in onCreate, which must have run before
	 * removeUpdates() is called.
	 */
	static LocationManager locmanager;
	/**
	 * Read by ManuelListenerService, which leaves the ring volume alone while this is true;
	 * written by the tb3 handler and by checkcb().
	 */
	public static boolean lautlos;
	boolean GPSused;
	SharedPreferences shpref;
	String vssettings;
	SharedPreferences.Editor myeditor;
	int sdk_level;
	Double latitude1,latitude2,latitude3;
	Double longitude1,longitude2,longitude3;
	float radius1,radius2,radius3;
	/**
	 * Kept static so removeUpdates() can cancel the three alerts that addProxAlerts() registered.
	 */
	public static PendingIntent proximityIntent, proximityIntent2, proximityIntent3;
	/**
	 * Action of the Intent behind every proximity alert; the three alerts differ only by their
	 * PendingIntent request code.
	 */
	private final String PROX_ALERT = "ch.dalnetec.volumeswitcher.action.PROXIMITY_ALERT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Opens the preferences under the name held in vssettings; ManuelListenerService opens
		// them the same way, so both read the same keys.
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The locale comes from the stored "sprache" value, or from the device language if none is
		// stored. It must be applied before setContentView so the layout inflates with that
		// language's strings.
		conf.locale = new Locale(shpref.getString("sprache", Locale
				.getDefault().getLanguage()));
		res.updateConfiguration(conf, dm);
		Log.e("spinner", shpref.getString("sprache", String.valueOf(2)));

		setContentView(R.layout.activity_main);

		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		btn3 = (Button) findViewById(R.id.button3);
		btn4 = (Button) findViewById(R.id.button4);
		btn5 = (Button) findViewById(R.id.button5);
		btn13 = (Button) findViewById(R.id.button13);
		btn14 = (Button) findViewById(R.id.button14);
		btn20 = (Button) findViewById(R.id.button20);

		tb1 = (ToggleButton) findViewById(R.id.toggleButton1);
		tb2 = (ToggleButton) findViewById(R.id.toggleButton2);
		tb3 = (ToggleButton) findViewById(R.id.toggleButton10);
		tb1.setOnClickListener(this);
		tb2.setOnClickListener(this);
		tb3.setOnClickListener(this);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn13.setOnClickListener(this);
		btn14.setOnClickListener(this);
		btn20.setOnClickListener(this);

		// amanager and locmanager must be set before checkcb(), which reads the ring volume and
		// the GPS provider state.
		amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		locmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// A recreated screen keeps the listener that GPS updates may already be requested for,
		// so that removeUpdates() still finds it.
		if (listener == null) {
			listener = new LocListener();
		}

		checkcb();

		sdk_level = android.os.Build.VERSION.SDK_INT;

		// One RemoteViews is reused by every toggle handler; each handler sets one icon on it and
		// pushes it to the widget provider's instances.
		remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget);
		volumeSwitcherWidget = new ComponentName(getApplicationContext(),
				AppWidgetProvider.class);

		// The help screen opens only on the first launch, in German for a German device language
		// and in English otherwise; the flag is then stored as false.
		if (shpref.getBoolean("firststart", true) == true) {
			if (Locale.getDefault().getLanguage().equals("de")) {
				Intent intent = new Intent(MainActivity.this,
						HelpActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this,
						EnglischeHelpActivity.class);
				startActivity(intent);
			}
			myeditor.putBoolean("firststart", false);
			myeditor.apply();
		}

	}

	/**
	 * Handles every button and toggle. The separate if blocks compare v by identity and, for
	 * toggles, by the new checked state, so one block runs per click.
	 */
	@Override
	public void onClick(View v) {
		// ToggleButton has already flipped its state when onClick runs, so isChecked() is the new
		// state.
		if (v == tb3 && tb3.isChecked()) {
			lautlos = true;
			// Vibrate mode replaces silent mode when the "vibrieren" setting is on.
			if (shpref.getBoolean("vibrieren", false)) {
				amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			remoteViews.setImageViewResource(R.id.Button18,
					R.drawable.lautlos_icon);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
		}

		if (v == tb3 && tb3.isChecked() == false) {
			lautlos = false;
			amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			remoteViews.setImageViewResource(R.id.Button18, R.drawable.laut_icon);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
		}

		// Switching GPS off takes effect at once: the stored flag, location updates, proximity
		// alerts and widget icon are all reset.
		if (v == tb2 && tb2.isChecked() == false) {
			GPSused = false;
			myeditor.putBoolean("GPSuseable", GPSused);
			myeditor.apply();
			removeUpdates();
			remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_disabled);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
		}

		// Switching GPS on is provisional: the toggle is already checked, and dialogClickListener
		// either completes the setup or unchecks it again.
		if (v == tb2 && tb2.isChecked() == true) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.this);
			// Not cancelable, so the dialog closes only through Yes or No, and the toggle is never
			// left checked without a decision.
			builder.setCancelable(false);
			// The dialog language follows the stored "sprache" value; any value other than de, fr
			// or es gets the English text from the last block.
			if (shpref
					.getString("sprache", Locale.getDefault().getLanguage())
					.equals("de")) {

				builder.setTitle("Achtung");
				builder.setMessage(
						"Die Verwendung der GPS-Funktion kann zu einer kürzeren Akkulaufzeit führen. Trotzdem verwenden?")
						.setPositiveButton("Ja", dialogClickListener)
						.setNegativeButton("Nein", dialogClickListener).show();
			}
			if (shpref
					.getString("sprache", Locale.getDefault().getLanguage())
					.equals("fr")) {
				builder.setTitle("attention");
				builder.setMessage(
						"L'utilisation de la fonction GPS peut mener à une consommation augmentée d'énergie. Utiliser malgré tout?")
						.setPositiveButton("Oui", dialogClickListener)
						.setNegativeButton("Non", dialogClickListener).show();
			}

			if (shpref
					.getString("sprache", Locale.getDefault().getLanguage())
					.equals("es")) {
				builder.setTitle("atención");
				builder.setMessage(
						"Utilizando la función GPS puede conducir a una menor duración de la batería. Utilizar?")
						.setPositiveButton("Sí", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}

			if (shpref
					.getString("sprache", Locale.getDefault().getLanguage())
					.equals("de") == false
					&& shpref
					.getString("sprache",
							Locale.getDefault().getLanguage())
					.equals("fr") == false
					&& shpref
					.getString("sprache",
							Locale.getDefault().getLanguage())
					.equals("es") == false) {
				builder.setTitle("attention");
				builder.setMessage(
						"The use of GPS can result in a shorter battery run time. Use GPS nevertheless?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}

		}

		if (v == btn4) {
			Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(intent);
		}

		if (v == btn3) {
			// The calendar screen needs API level 14. Older devices get a toast with the installed
			// level, e.g. "installed android-version: 10 required android-version: 4.0".
			if (sdk_level >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Intent intent = new Intent(MainActivity.this,
						CalendarMainActivity.class);
				startActivity(intent);
			} else {
				if (shpref
						.getString("sprache", Locale.getDefault().getLanguage())
						.equals("de")) {

					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"installierte Android-Version: "
											+ String.valueOf(sdk_level)
											+ " benötigte Android-Version: 4.0",
									Toast.LENGTH_SHORT);
					toast.show();
				}
				if (shpref
						.getString("sprache", Locale.getDefault().getLanguage())
						.equals("fr")) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"la version Android installait: "
											+ String.valueOf(sdk_level)
											+ " version d'Android nécessaire: 4.0",
									Toast.LENGTH_SHORT);
					toast.show();

				}
				if (shpref
						.getString("sprache", Locale.getDefault().getLanguage())
						.equals("es")) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"versión de Android que se instala: "
											+ String.valueOf(sdk_level)
											+ " requiere versión de Android: 4.0",
									Toast.LENGTH_SHORT);
					toast.show();

				}
				if (shpref
						.getString("sprache", Locale.getDefault().getLanguage())
						.equals("de") == false
						&& shpref
						.getString("sprache",
								Locale.getDefault().getLanguage())
						.equals("fr") == false
						&& shpref
						.getString("sprache",
								Locale.getDefault().getLanguage())
						.equals("es") == false) {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							"installed android-version: "
									+ String.valueOf(sdk_level)
									+ " required android-version: 4.0",
							Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		}

		// Automatic measurement takes over from manual measurement, so btn1, which starts a manual
		// measurement, is hidden while it runs.
		if (v == tb1 && tb1.isChecked() == true) {
			Intent intent = new Intent(MainActivity.this,
					AmplitudeListenerService.class);
			startService(intent);
			myeditor.putBoolean("AutoVolume", true);
			myeditor.apply();
			btn1.setVisibility(View.INVISIBLE);
			remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_enabled);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
		}

		if (v == tb1 && tb1.isChecked() == false) {
			Intent intent = new Intent(MainActivity.this,
					AmplitudeListenerService.class);
			stopService(intent);
			myeditor.putBoolean("AutoVolume", false);
			myeditor.apply();
			btn1.setVisibility(View.VISIBLE);
			remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_disabled);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(getApplicationContext());
			appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
		}

		// Each press starts ManuelListenerService again; its onStartCommand begins a new
		// measurement if none is running.
		if (v == btn1) {
			Intent intent = new Intent(MainActivity.this,
					ManuelListenerService.class);
			startService(intent);
		}

		if (v == btn2) {
			Intent intent = new Intent(MainActivity.this,
					MapChooserActivity.class);
			startActivity(intent);
		}
		if (v == btn5) {
			Intent intent = new Intent(MainActivity.this, InfoActivity.class);
			startActivity(intent);
		}

		if (v == btn13) {

			try {
				// getPackageInfo throws when the app package is not installed, and the catch then
				// opens the same page in a browser instead.
				getPackageManager().getPackageInfo("com.facebook.katana", 0);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/ExamplePublisher/1000000000000000"));
				startActivity(intent);
			}
		}

		if (v == btn14) {
			// Only German gets the German help; every other stored language gets the English one.
			if (shpref
					.getString("sprache", Locale.getDefault().getLanguage())
					.equals("de")) {
				Intent intent = new Intent(MainActivity.this,
						HelpActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this,
						EnglischeHelpActivity.class);
				startActivity(intent);
			}
		}

		if (v == btn20) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
			startActivity(intent);
		}

	}



	/**
	 * Completes or cancels GPS activation after the warning dialog shown by onClick.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// GPS must already be enabled in system settings. Otherwise the location settings
				// open and tb2 is unchecked; setChecked does not fire onClick, so nothing else
				// changes.
				if (locmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					GPSused = true;
					myeditor.putBoolean("GPSuseable", GPSused);
					// Requests updates every 1000 ms or every 1 m for the shared listener, whose
					// callbacks do nothing; position is acted on through the alerts added next.
					locmanager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 1000, 1,
							listener);
					addProxAlerts();
					// checkcb() also tests for a "sequence" value of 0 before it shows the ringer
					// as silenced; both puts are saved by this one apply().
					myeditor.putInt("sequence", 0);
					myeditor.apply();
					remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_enabled);
					AppWidgetManager appWidgetManager = AppWidgetManager
							.getInstance(getApplicationContext());
					appWidgetManager.updateAppWidget(volumeSwitcherWidget,
							remoteViews);
				} else {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					tb2.setChecked(false);

				}

				break;

			case DialogInterface.BUTTON_NEGATIVE:
				tb2.setChecked(false);
				break;
			}
		}
	};

	/**
	 * Restores the toggles from stored settings and the current ring volume; it runs from onCreate
	 * and on every resume, so changes made while away show up.
	 */
	public void checkcb() {
		// tb2 shows the stored GPSuseable value whether or not the GPS provider is currently
		// enabled.
		GPSused = shpref.getBoolean("GPSuseable", false);

		if (locmanager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& GPSused) {
			tb2.setChecked(GPSused);
		} else {
			tb2.setChecked(GPSused);
		}

		// Silence is shown only when "sequence" is 0 and the ring volume is 0. For example, a ring
		// volume of 3 unchecks tb3 and sets lautlos to false, so ManuelListenerService may change
		// the volume again.
		if (shpref.getInt("sequence", 0) == 0
				&& amanager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
			lautlos = true;
			tb3.setChecked(lautlos);
		} else {
			lautlos = false;
			tb3.setChecked(lautlos);
		}

		boolean autom = shpref.getBoolean("AutoVolume", false);

		if (autom == true) {
			tb1.setChecked(true);
			btn1.setVisibility(View.INVISIBLE);
		} else {
			tb1.setChecked(false);
			btn1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only gives requestLocationUpdates() a receiver; no callback acts on a fix or on provider
	 * changes.
	 */
	public static class LocListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

	}

	/**
	 * Stops GPS use by dropping the update request for the shared listener and any registered
	 * proximity alerts. It is static, so it can run without this activity, but locmanager must
	 * have been set by onCreate first.
	 */
	public static void removeUpdates() {
		if (listener != null) {
			locmanager.removeUpdates(listener);
		}
		// the alerts only exist once they were added in this process
		if (proximityIntent != null) {
			locmanager.removeProximityAlert(proximityIntent);
		}
		if (proximityIntent2 != null) {
			locmanager.removeProximityAlert(proximityIntent2);
		}
		if (proximityIntent3 != null) {
			locmanager.removeProximityAlert(proximityIntent3);
		}
	}

	/**
	 * Registers one permanent proximity alert for each of three stored places. Coordinates are
	 * stored as strings and radii as floats; a place never saved falls back to 0, 0 with a 3000 m
	 * radius.
	 */
	private void addProxAlerts() {
		longitude1 = Double.parseDouble(shpref.getString("longi1", "0"));
		latitude1 = Double.parseDouble(shpref.getString("lat1", "0"));
		radius1 = shpref.getFloat("rad1", 3000);

		longitude2 = Double.parseDouble(shpref.getString("longi2", "0"));
		latitude2 = Double.parseDouble(shpref.getString("lat2", "0"));
		radius2 = shpref.getFloat("rad2", 3000);

		longitude3 = Double.parseDouble(shpref.getString("longi3", "0"));
		latitude3 = Double.parseDouble(shpref.getString("lat3", "0"));
		radius3 = shpref.getFloat("rad3", 3000);

		Intent proxIntent = new Intent(PROX_ALERT);
		// The three Intents are equal, so only the request codes 1, 2 and 3 keep the
		// PendingIntents apart; with one shared code, getService would return the same
		// PendingIntent each time.
		proximityIntent = PendingIntent.getService(getApplicationContext(), 1,
				proxIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		locmanager.addProximityAlert(latitude1, longitude1, radius1, -1,
				proximityIntent); // negative one makes it a permanent alert

		Intent proxIntent2 = new Intent(PROX_ALERT);
		proximityIntent2 = PendingIntent.getService(getApplicationContext(), 2,
				proxIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		locmanager.addProximityAlert(latitude2, longitude2, radius2, -1,
				proximityIntent2);

		Intent proxIntent3 = new Intent(PROX_ALERT);
		proximityIntent3 = PendingIntent.getService(getApplicationContext(), 3,
				proxIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		locmanager.addProximityAlert(latitude3, longitude3, radius3, -1,
				proximityIntent3);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the toggles on return, e.g. after the location settings screen opened by
		// dialogClickListener.
		checkcb();
	}

}
