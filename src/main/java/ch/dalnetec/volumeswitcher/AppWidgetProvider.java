/*
 * Builds a home-screen widget with four buttons, each of which starts one of four services and
 * passes the widget's id. Three of the buttons get an icon showing saved state: the AutoVolume and
 * GPSuseable flags from the shared preferences, and the static MainActivity.lautlos flag. The
 * framework calls onUpdate with the ids to draw. onReceive handles the deletion of a single widget
 * itself and hands every other broadcast to the base class, which dispatches updates to onUpdate.
 */
package ch.dalnetec.volumeswitcher;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class AppWidgetProvider extends android.appwidget.AppWidgetProvider{
	

	
	/**
	 * Action strings that onUpdate sets on the four service intents and that onReceive compares
	 * against incoming actions.
	 */
	String ACTION_WIDGET_RECEIVER1;
	String ACTION_WIDGET_RECEIVER2;
	String ACTION_WIDGET_RECEIVER3;
	String ACTION_WIDGET_RECEIVER4;
	
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	    String vssettings;

 RemoteViews remoteViews;



public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

	// The preferences are reopened on every update, so the icons reflect the flags saved most
	// recently.
	shpref = context.getSharedPreferences(vssettings, Context.MODE_PRIVATE);
	myeditor = shpref.edit();

    for (int i=0; i < appWidgetIds.length; i++) {
        
    	int appWidgetId = appWidgetIds[i];

        // Each widget id gets new RemoteViews, so each widget carries its own click intents.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_widget);

        
        Intent autoVolumeIntent = new Intent(context, AmplitudeListenerWidgetService.class);
        autoVolumeIntent.setAction(ACTION_WIDGET_RECEIVER1);
        
        Intent manualIntent = new Intent(context, ManuelListenerService.class);
		manualIntent.setAction(ACTION_WIDGET_RECEIVER2);
		
		Intent ringerIntent = new Intent(context, TonWidgetService.class);
		ringerIntent.setAction(ACTION_WIDGET_RECEIVER3);
		
		Intent gpsIntent = new Intent(context, GpsWidgetService.class);
		gpsIntent.setAction(ACTION_WIDGET_RECEIVER4);
		
		// The paired checks choose between the enabled and disabled icon; with no saved value, the
		// default false selects the disabled icon.
		if(shpref.getBoolean("AutoVolume", false) == true){
			remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_enabled);
		}
		if(shpref.getBoolean("AutoVolume", false) == false){
			remoteViews.setImageViewResource(R.id.Button16, R.drawable.autovolume_icon_disabled);
		}
		
		
		// The ringer icon follows a static field held in memory, not a saved preference.
		if(MainActivity.lautlos == false){
			remoteViews.setImageViewResource(R.id.Button18, R.drawable.laut_icon);
		}
		if(MainActivity.lautlos == true){
			remoteViews.setImageViewResource(R.id.Button18, R.drawable.lautlos_icon);
		}

		
		if(shpref.getBoolean("GPSuseable", false) == false){
			remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_disabled);
		}
		if(shpref.getBoolean("GPSuseable", false) == true){
			remoteViews.setImageViewResource(R.id.Button19, R.drawable.gps_icon_enabled);
		}
        
        // The id extra tells the started service which widget was tapped.
        autoVolumeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        manualIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        ringerIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        gpsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

           // Using appWidgetId as the request code keeps the pending intents of different widgets
           // apart. FLAG_CANCEL_CURRENT discards a matching existing intent and creates a new one,
           // while FLAG_UPDATE_CURRENT keeps it and replaces its extras.
           PendingIntent autoVolumePendingIntent = PendingIntent.getService(context, appWidgetId, autoVolumeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
           PendingIntent manualPendingIntent = PendingIntent.getService(context, appWidgetId, manualIntent, PendingIntent.FLAG_UPDATE_CURRENT);
           PendingIntent ringerPendingIntent = PendingIntent.getService(context, appWidgetId, ringerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
           PendingIntent gpsPendingIntent = PendingIntent.getService(context, appWidgetId, gpsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
             
            remoteViews.setOnClickPendingIntent(R.id.Button16, autoVolumePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.Button17, manualPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.Button18, ringerPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.Button19, gpsPendingIntent);
            
           appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
           appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }
    
    
	}



@Override
public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    // Deletion is handled here without calling super. The id is read with INVALID_APPWIDGET_ID as
    // the default, so a missing extra never reaches onDeleted.
    if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
        final int appWidgetId = intent.getExtras().getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID 
        );
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        	
            this.onDeleted(context, new int[]{appWidgetId});
        }
    } else {
    	
        if (intent.getAction().equals(ACTION_WIDGET_RECEIVER1) ||
        		intent.getAction().equals(ACTION_WIDGET_RECEIVER2) ||
        		intent.getAction().equals(ACTION_WIDGET_RECEIVER3) ||
        		intent.getAction().equals(ACTION_WIDGET_RECEIVER4))
        {
        	 int mAppWidgetId = intent.getExtras().getInt(
                     AppWidgetManager.EXTRA_APPWIDGET_ID,
                     AppWidgetManager.INVALID_APPWIDGET_ID);
                     
        }
        // Every action other than deletion goes to the base class, which turns update broadcasts
        // into onUpdate calls.
        super.onReceive(context, intent);

    }

}
}
