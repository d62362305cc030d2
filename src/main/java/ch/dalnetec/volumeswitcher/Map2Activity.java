/*
 * Holds the second saved place: a draggable marker on a hybrid map plus a radius field, stored in
 * shared preferences as lat2, longi2 and rad2. Startup loads the saved coordinates and radius, and
 * setUpMapIfNeeded then puts the marker there. Ending a drag or confirming the radius text writes
 * the change back. If GPSuseable is true, the proximity alert is also swapped; it fires a
 * PendingIntent for the PROX_ALERT service action, made with request code 2.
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

public class Map2Activity extends FragmentActivity implements
		GoogleMap.OnMarkerDragListener, TextView.OnEditorActionListener {

	/**
	 * Null until the fragment supplies a map; setUpMap runs only once it is non-null.
	 */
	private GoogleMap GMap; // Might be null if Google Play services APK is not
							// available.
	LatLng pos2;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	String vssettings;
	Marker marker2;
	LocationManager locmanager;
	PendingIntent proximityIntent;
	private final String PROX_ALERT = "ch.dalnetec.volumeswitcher.action.PROXIMITY_ALERT";
	EditText et;
	float radius2;
	double poslat2, poslong2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called ahead of setContentView, because feature requests are refused once content is
		// set.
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
		String lati2 = shpref.getString("lat2", "0");
		String longi2 = shpref.getString("longi2", "0");
		poslat2 = Double.parseDouble(lati2);
		poslong2 = Double.parseDouble(longi2);
		// The float saved under rad2, or 3000 when absent, appears as "3000.0" and parses back
		// unchanged.
		et.setText(String.valueOf(shpref.getFloat("rad2", 3000)));
		setUpMapIfNeeded();
		// Each time the activity is created, FLAG_UPDATE_CURRENT yields the same PendingIntent for
		// request code 2, so the earlier alert can be removed through it.
		proximityIntent = PendingIntent.getService(getApplicationContext(), 2,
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
		// If the map was not ready during onCreate it is set up here, and the null guard keeps the
		// marker from being added twice.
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
		marker2 = GMap.addMarker(new MarkerOptions()
				.position(new LatLng(poslat2, poslong2))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
				.draggable(true));
		GMap.setOnMarkerDragListener(this);
		}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker mark2) {
		pos2 = mark2.getPosition();
		poslat2 = pos2.latitude;
		poslong2 = pos2.longitude;
		myeditor.putString("lat2", Double.toString(poslat2));
		myeditor.putString("longi2", Double.toString(poslong2));
		myeditor.apply();
		// The old alert is dropped before the new one is added, so only one alert covers this
		// intent; -1 means it never expires, and the radius comes from rad2.
		if (shpref.getBoolean("GPSuseable", false)) {		
		locmanager.removeProximityAlert(proximityIntent);
		locmanager.addProximityAlert(poslat2, poslong2, shpref.getFloat("rad2", 3000),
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
			radius2 = Float.parseFloat(et.getText().toString());
		} catch (NumberFormatException e) {
			// Ignore input that is not a number
			return false;
		}
		// NaN parsed from "NaN" fails this negated test, as do zero and negative values, so
		// nothing is written for them.
		if (!(radius2 > 0)) {
			return false;
		}
		myeditor.putFloat("rad2", radius2);
		myeditor.apply();
		if (shpref.getBoolean("GPSuseable", false)) {		
		locmanager.removeProximityAlert(proximityIntent);
		locmanager.addProximityAlert(poslat2, poslong2, radius2, -1,
				proximityIntent);
		}
		// False leaves the action unconsumed, and the field's default behaviour follows.
		return false;
	}

}
