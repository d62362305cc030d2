/*
 * Lets the user place one point on a hybrid map and set its radius in metres, keeping both in
 * shared preferences under lat1, longi1 and rad1. onCreate reads the saved point and radius, then
 * builds the map with one draggable marker at that point. When the marker is dropped or the radius
 * text is confirmed, the new value is saved. If the GPSuseable flag is set, the proximity alert is
 * replaced; its PendingIntent starts a service with the PROX_ALERT action, under request code 1.
 */
package ch.dalnetec.volumeswitcher;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map1Activity extends FragmentActivity implements
		GoogleMap.OnMarkerDragListener, TextView.OnEditorActionListener {

	/**
	 * Stays null until the map fragment hands back a map; only then is the marker added.
	 */
	private GoogleMap GMap; // Might be null if Google Play services APK is not
							// available.
	LatLng pos1;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	String vssettings;
	Marker marker1;
	LocationManager locmanager;
	PendingIntent proximityIntent;
	private final String PROX_ALERT = "ch.dalnetec.volumeswitcher.action.PROXIMITY_ALERT";
	EditText et;
	float radius1;
	double poslat1, poslong1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since the window accepts feature requests only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.activity_map);
		locmanager = (LocationManager) getSystemService(LOCATION_SERVICE);
		et = (EditText) findViewById(R.id.editText1);
		et.setOnEditorActionListener(this);
		GMap = null;
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		String lati1 = shpref.getString("lat1", "0");
		String longi1 = shpref.getString("longi1", "0");
		poslat1 = Double.parseDouble(lati1);
		poslong1 = Double.parseDouble(longi1);
		// Shows the saved radius, 3000 by default, as text such as "3000.0", which parses back to
		// the same value.
		et.setText(String.valueOf(shpref.getFloat("rad1", 3000)));
		setUpMapIfNeeded();
		// FLAG_UPDATE_CURRENT makes every creation match the one PendingIntent for request code 1,
		// so removeProximityAlert drops the alert set on an earlier visit.
		proximityIntent = PendingIntent.getService(getApplicationContext(), 1,
				new Intent(PROX_ALERT), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check in setUpMapIfNeeded builds a map that was missed in onCreate and never
		// adds a second marker.
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		if (GMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			GMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (GMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {
		GMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		marker1 = GMap.addMarker(new MarkerOptions()
				.position(new LatLng(poslat1, poslong1))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
				.draggable(true));
		GMap.setOnMarkerDragListener(this);
		}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker mark1) {
		pos1 = mark1.getPosition();
		poslat1 = pos1.latitude;
		poslong1 = pos1.longitude;
		myeditor.putString("lat1", Double.toString(poslat1));
		myeditor.putString("longi1", Double.toString(poslong1));
		myeditor.apply();
		// Removing first leaves a single alert for this intent, and -1 sets no expiry. The radius
		// is the saved rad1, not the text field.
		if (shpref.getBoolean("GPSuseable", false)) {		
		locmanager.removeProximityAlert(proximityIntent);
		locmanager.addProximityAlert(poslat1, poslong1, shpref.getFloat("rad1", 3000),
				-1, proximityIntent);
		}

	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			// Only a number above 0 is stored: a proximity alert refuses any other radius.
			radius1 = Float.parseFloat(et.getText().toString());
		} catch (NumberFormatException e) {
			// Ignore input that is not a number
			return false;
		}
		// The negated test also rejects NaN, which the text "NaN" parses to; "0" or "-5" likewise
		// returns before anything is saved.
		if (!(radius1 > 0)) {
			return false;
		}
		myeditor.putFloat("rad1", radius1);
		myeditor.apply();
		if (shpref.getBoolean("GPSuseable", false)) {		
		locmanager.removeProximityAlert(proximityIntent);
		locmanager.addProximityAlert(poslat1, poslong1, radius1, -1,
				proximityIntent);
		}
		// Returning false does not consume the action, so the editor's default handling still
		// runs.
		return false;
	}

}
