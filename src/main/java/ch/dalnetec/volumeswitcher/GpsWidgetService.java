/*
 * Toggles location-based switching from the widget's GPS button, with the GPSuseable preference as
 * the only state kept between starts. When the flag is set, it stops location updates through
 * MainActivity, clears the flag and shows the disabled icon. When the flag is clear, it starts
 * GeoStarterService, sets the flag and shows the enabled icon. The service performs exactly one
 * toggle per start and then stops itself.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.RemoteViews;

//um den GPS Button zu steuern und dementsprechend das GPS zu aktivieren bzw. zu deaktivieren
public class GpsWidgetService extends Service {

    String vssettings;
    SharedPreferences shpref;
    SharedPreferences.Editor myeditor;
    RemoteViews remoteViews;
    ComponentName volumeSwitcherWidget;

    @Override
    public void onCreate() {
        super.onCreate();
        shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
        myeditor = shpref.edit();

        //Standorterkennung einrichten
        MainActivity.locmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //RemoteViews und eine ComponentName für das Widget
        remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget);
        volumeSwitcherWidget = new ComponentName(getApplicationContext(), AppWidgetProvider.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The preference decides the direction: true means turn GPS off, while false or a missing
        // key means turn it on. For example, a first tap after install reads the default false and
        // enables GPS.
        if (shpref.getBoolean("GPSuseable", false)) {
            //Standorterkennung stoppen
            MainActivity.removeUpdates();

            myeditor.putBoolean("GPSuseable", false);
            myeditor.apply();

            //Button ändern
            remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_disabled);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
        } else {
            //GeoStarterService starten
            Intent serviceIntent;
            // GeoStarterService only registers its proximity alerts when GPSuseable is true, so it
            // depends on the flag written just below under the same key.
            serviceIntent = new Intent(this, GeoStarterService.class);
            startService(serviceIntent); //startet den Service

            myeditor.putBoolean("GPSuseable", true);
            myeditor.apply();

            //Button ändern
            remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_enabled);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);
        }
        // Nothing is kept in the service itself, so stopping here is safe for later taps. The next
        // tap reads the flag again from the preferences.
        stopSelf();
        return START_STICKY;
    }
}
