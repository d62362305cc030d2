/*
 * Forwards each start request to ManuelListenerService and then stops itself, so one measurement
 * begins without this service staying alive.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ManListenerWidgetService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Intent i = new Intent(this, ManuelListenerService.class);
		startService(i);
				
		stopSelf();	
	  return START_STICKY;
	  }

}
