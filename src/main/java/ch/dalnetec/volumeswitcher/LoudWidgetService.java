/*
 * Turns off silent mode from the widget by swapping the loudness button to its loud icon and
 * clearing the silent flag held in MainActivity's static fields. Unlike the GPS toggle, it writes
 * nothing to the preferences, so the flag lives only in memory. The service then stops itself.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

//um die lautlos-Funktion des Widgets auszuschalten
public class LoudWidgetService extends Service {

    RemoteViews remoteViews;
    ComponentName volumeSwitcherWidget;

    @Override
    public void onCreate() {
        super.onCreate();
        remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget);
        volumeSwitcherWidget = new ComponentName(getApplicationContext(), AppWidgetProvider.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        //Button ändern
        remoteViews.setImageViewResource(R.id.Button18, R.drawable.laut_icon);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetManager.updateAppWidget(volumeSwitcherWidget, remoteViews);

        //lautlos ausschalten
        MainActivity.lautlos = false;
        // The null check lets this run from the widget even when MainActivity's toggle has not
        // been assigned. In that case only the static flag changes.
        if (MainActivity.tb3 != null){
            MainActivity.tb3.setChecked(false);
        }

        stopSelf();
        return START_STICKY;
    }
}
