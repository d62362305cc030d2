// Host stand-in: the phone's proximity alerts, which Robolectric's LocationManager ignores. It
// keeps the alerts, and when the device moves (simulateLocation) it sends each alert's
// PendingIntent with KEY_PROXIMITY_ENTERING true on entering its radius and false on leaving it.
// Like the platform, it refuses a radius that is not above 0.
package host;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowProximityLocationManager extends ShadowLocationManager {

    /** A registered alert and whether the device is inside it. */
    public static final class Alert {
        public final double latitude, longitude;
        public final float radius;
        boolean inside;

        Alert(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }
    }

    private final Map<PendingIntent, Alert> alerts = new LinkedHashMap<>();

    @Implementation
    protected void addProximityAlert(double latitude, double longitude, float radius,
            long expiration, PendingIntent intent) {
        if (!(radius > 0)) {
            throw new IllegalArgumentException("invalid radius: " + radius);
        }
        // expiration is ignored, so an alert stays until it is removed; the platform drops it
        // after that many milliseconds unless expiration is -1.
        alerts.put(intent, new Alert(latitude, longitude, radius));
    }

    @Implementation
    protected void removeProximityAlert(PendingIntent intent) {
        alerts.remove(intent);
    }

    public Map<PendingIntent, Alert> getProximityAlerts() {
        return alerts;
    }

    @Override
    public void simulateLocation(Location location) {
        super.simulateLocation(location);
        float[] distance = new float[1];
        for (Map.Entry<PendingIntent, Alert> entry : alerts.entrySet()) {
            Alert alert = entry.getValue();
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    alert.latitude, alert.longitude, distance);
            boolean inside = distance[0] <= alert.radius;
            if (inside != alert.inside) {
                alert.inside = inside;
                try {
                    entry.getKey().send(RuntimeEnvironment.getApplication(), 0,
                            new android.content.Intent().putExtra(
                                    LocationManager.KEY_PROXIMITY_ENTERING, inside));
                } catch (PendingIntent.CanceledException e) {
                    // a cancelled alert no longer fires
                }
            }
        }
    }
}
