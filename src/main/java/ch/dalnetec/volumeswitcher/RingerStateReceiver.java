/*
 * Reacts to each broadcast by reading the current ringer mode, starting LoudWidgetService for
 * normal mode or SilentWidgetService for silent or vibrate mode.
 */
package ch.dalnetec.volumeswitcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class RingerStateReceiver extends BroadcastReceiver {
     
	AudioManager amanager;
	static int i=0;
	@Override
    public void onReceive(Context context, Intent intent) {
		amanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if(amanager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
			Intent i = new Intent(context, LoudWidgetService.class);
			context.startService(i);
		}
		// Vibrate counts as silent here; since these modes exclude normal, one broadcast starts at
		// most one service.
		if(amanager.getRingerMode()==AudioManager.RINGER_MODE_SILENT||amanager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){
			Intent i = new Intent(context, SilentWidgetService.class);
			context.startService(i);
		}
    }
}
