/*
 * Marks the app as silent on each start: it sets MainActivity.lautlos, shows the silent icon on
 * every widget of the provider, ticks MainActivity.tb3 when it exists, and then stops itself. It
 * does not change the ringer mode.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

public class SilentWidgetService extends Service{
	RemoteViews remoteViews;
	ComponentName volumeSwitcherWidget;
	public void onCreate(){
		super.onCreate();
		remoteViews=new RemoteViews(getPackageName(),R.layout.activity_widget);
		volumeSwitcherWidget=new ComponentName(getApplicationContext(),AppWidgetProvider.class);
	}
	public int onStartCommand(Intent intent,int flags,int startId){
		MainActivity.lautlos=true;
		remoteViews.setImageViewResource(R.id.Button18,R.drawable.lautlos_icon);
		AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(volumeSwitcherWidget,remoteViews);
		if(MainActivity.tb3!=null){
		MainActivity.tb3.setChecked(true);
		}
		// All the work is synchronous, so the service can stop right after each start.
		stopSelf();
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
