package ch.dalnetec.volumeswitcher;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.IBinder;

//Dienst um die Annäherungswarnungen für die gespeicherten GPS-Koordinaten zu setzen
public class GeoStarterService extends Service {
    /**
     * The slots are read from SharedPreferences and registered as proximity alerts. This only
     * happens when the GPS function is switched on.
     */
    String vssettings;
    SharedPreferences shpref;
    SharedPreferences.Editor myeditor; //Für den Schreibzugriff auf die Shared Preferences
    PendingIntent proximityIntent, proximityIntent2, proximityIntent3;
    final private String PROX_ALERT = "ch.dalnetec.volumeswitcher.action.PROXIMITY_ALERT";
    boolean GPSused;
    int alertID;
    Double longitude1, longitude2, longitude3; //Nehmen die Koordinaten für die drei Slots auf
    Double latitude1, latitude2, latitude3;
    float radius1, radius2, radius3; //Nehmen den Radius für die drei Slots auf

    @Override
    public void onCreate() {
        super.onCreate();
        // This and the next line replace MainActivity's static locmanager and listener, which
        // every other user of those fields then shares.
        shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
        myeditor = shpref.edit();
        MainActivity.locmanager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        MainActivity.listener = new MainActivity.LocListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // When GPSuseable is false, nothing is registered and the service just stops.
        if (shpref.getBoolean("GPSuseable", false)) { //Nur ausführen wenn die GPS Funktion verwendet werden soll
            //System START Position 1
            //Holen aus den SharedPreferences
            longitude1 = Double.parseDouble(shpref.getString("longi1", "0")); //Bei dem String handelt es sich schon um einen double. Da ich den nicht direkt lesen kann, muss ich noch parsen.
            // A missing key gives 0.0. A stored string that is not a number makes parseDouble
            // throw NumberFormatException.
            latitude1 = Double.parseDouble(shpref.getString("lat1", "0"));
            // The radius is in meters, so a slot with no saved radius covers 3 km.
            radius1 = shpref.getFloat("rad1", 3000); //3000 als Default

            //System START Position 2
            //Holen aus den SharedPreferences
            longitude2 = Double.parseDouble(shpref.getString("longi2", "0")); //Bei dem String handelt es sich schon um einen double. Da ich den nicht direkt lesen kann, muss ich noch parsen.
            latitude2 = Double.parseDouble(shpref.getString("lat2", "0"));
            radius2 = shpref.getFloat("rad2", 3000); //3000 als Default

            //System START Position 3
            //Holen aus den SharedPreferences
            longitude3 = Double.parseDouble(shpref.getString("longi3", "0")); //Bei dem String handelt es sich schon um einen double. Da ich den nicht direkt lesen kann, muss ich noch parsen.
            latitude3 = Double.parseDouble(shpref.getString("lat3", "0"));
            radius3 = shpref.getFloat("rad3", 3000); //3000 als Default

            //Position 1
            MainActivity.proximityIntent = PendingIntent.getService(getApplicationContext(), 1, new Intent(PROX_ALERT), PendingIntent.FLAG_UPDATE_CURRENT); // Erstellen des Intent für Position 1
            // The request codes 1, 2 and 3 keep the three PendingIntents apart. All three wrap the
            // same action, so with equal codes FLAG_UPDATE_CURRENT would hand back one shared
            // PendingIntent for every slot.
            MainActivity.locmanager.addProximityAlert(latitude1, longitude1, radius1, -1, MainActivity.proximityIntent); //Hinzufügen des Scans (der -1 bewirkt, dass der Eintrag nicht nach einer Zeit verfällt)

            //Position 2
            MainActivity.proximityIntent2 = PendingIntent.getService(getApplicationContext(), 2, new Intent(PROX_ALERT), PendingIntent.FLAG_UPDATE_CURRENT); //Das gleiche für Position 2
            MainActivity.locmanager.addProximityAlert(latitude2, longitude2, radius2, -1, MainActivity.proximityIntent2);

            //Position 3
            MainActivity.proximityIntent3 = PendingIntent.getService(getApplicationContext(), 3, new Intent(PROX_ALERT), PendingIntent.FLAG_UPDATE_CURRENT); //Das gleiche für Position 3
            MainActivity.locmanager.addProximityAlert(latitude3, longitude3, radius3, -1, MainActivity.proximityIntent3);
        }
        // LocationManager keeps the registered alerts, so the service can end right after adding
        // them.
        stopSelf();
        return START_STICKY;
    }
}
