/*
 * Toggles automatic volume from the home-screen widget. Each start reads the "AutoVolume" flag,
 * starts or stops AmplitudeListenerService accordingly, and stores the opposite flag. It then
 * swaps Button16's icon on every instance of the widget provider and stops itself.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

public class AmplitudeListenerWidgetService extends Service{

	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	ComponentName volumeSwitcherWidget;
	RemoteViews remoteViews;
	String vssettings;
	
	@Override
	public void onCreate() {
		super.onCreate();
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		// The RemoteViews carries only the icon change; updateAppWidget with the provider's
		// ComponentName pushes it to all placed widgets of that provider.
		remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget);
		volumeSwitcherWidget = new ComponentName( getApplicationContext() , AppWidgetProvider.class );
	}
    	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// The flag defaults to false, so the first tap starts the listener.
    	if(shpref.getBoolean("AutoVolume", false) == false){
    		Intent i = new Intent(this, AmplitudeListenerService.class);
    		startService(i);
    		myeditor.putBoolean("AutoVolume", true);
    		myeditor.apply();
    		remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_enabled);
    		AppWidgetManager.getInstance( getApplicationContext()) .updateAppWidget( volumeSwitcherWidget, remoteViews );
    	}
    	else{
    		Intent i = new Intent(this, AmplitudeListenerService.class);
    		stopService(i);
    		myeditor.putBoolean("AutoVolume", false);
    		myeditor.apply();
    		remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_disabled);
    		AppWidgetManager.getInstance( getApplicationContext()) .updateAppWidget( volumeSwitcherWidget, remoteViews );
    	}
    	stopSelf();  
    	return START_STICKY;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
