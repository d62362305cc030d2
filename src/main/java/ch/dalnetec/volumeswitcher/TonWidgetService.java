/*
 * Toggles the ringer each time it is started. A normal ringer goes to vibrate or silent depending
 * on the stored "vibrieren" flag, while silent or vibrate goes back to normal. Each branch also
 * sets the widget icon and MainActivity.lautlos to match, and then the service stops itself.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.widget.RemoteViews;

public class TonWidgetService extends Service{
	AudioManager amanager; 
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	String vssettings;
	ComponentName volumeSwitcherWidget;
	RemoteViews remoteViews;
	public void onCreate(){
		super.onCreate();
		amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Uses the same vssettings name as SettingsActivity, which writes the "vibrieren" flag
		// read below.
		shpref=getSharedPreferences(vssettings,MODE_PRIVATE);
		myeditor=shpref.edit();
		remoteViews=new RemoteViews(getPackageName(), R.layout.activity_widget);
		volumeSwitcherWidget=new ComponentName(getApplicationContext(),AppWidgetProvider.class);
	}
	public int onStartCommand(Intent intent,int flags, int startId){
		// The test reads the current mode, so two starts in a row flip the ringer there and back.
		if(!((amanager.getRingerMode()==AudioManager.RINGER_MODE_SILENT)||amanager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE)){
			MainActivity.lautlos=true;	
			if(shpref.getBoolean("vibrieren",false)){amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);}
			else {amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);}
			remoteViews.setImageViewResource(R.id.Button18, R.drawable.lautlos_icon);
			AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(volumeSwitcherWidget,remoteViews);
			}
		else{
			amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			remoteViews.setImageViewResource(R.id.Button18, R.drawable.laut_icon);
			AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(volumeSwitcherWidget,remoteViews);
            MainActivity.lautlos=false;
			}
        stopSelf();
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
