package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

public class GeoLocationService extends Service {

	
	
	AudioManager amanager;
	/**
	 * Counts how many regions the device is currently inside. Each enter adds 1 and each leave
	 * subtracts 1.
	 */
	int sequence;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
    String vssettings;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate(){
		super.onCreate();
		amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Boolean entering = intent.getBooleanExtra("entering", false);
		if (entering == true) {
			
			//Stoppe AmplitudeListenerDienst um diesen zu pausieren
			Intent stopIntent = new Intent(this, AmplitudeListenerService.class);
            stopService(stopIntent);
            
            
            shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
    		sequence = shpref.getInt("sequence", 0);
    		
    		sequence++;
            
            myeditor = shpref.edit();
            myeditor.putInt("sequence", sequence);
            myeditor.apply();
      
            //Ändere Lautstärke
		if (shpref.getBoolean("vibrieren2", false)) 
		{
			
			amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); 
		} 
		else
		{
		
			amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
		
			
		}
		
		if (entering == false) {
			   
			shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
			sequence = shpref.getInt("sequence", 0);
			
			// A leave with no enter counted (the count was reset) stays at 0.
			sequence = Math.max(0, sequence - 1);
			
			// Normal ringing comes back only when the last region is left. For example: enter A
			// gives 1, enter B gives 2, leave A gives 1 and it stays silent, leave B gives 0 and
			// it rings normally.
			if (sequence == 0) {
			    
          
				amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            
				//Starte Amplitude-Listener wenn AutoVolume auf true steht
				Intent startIntent = new Intent(this, AmplitudeListenerService.class);
	            if(shpref.getBoolean("AutoVolume", false) == true){
	            startService(startIntent);
	            
			}
			}
			myeditor = shpref.edit();
			
			myeditor.putInt("sequence", sequence);
			myeditor.apply();

		}
		// Each start handles one transition and then stops. The count persists only in the
		// preferences. It is not restarted without its intent.
		stopSelf();
		return START_NOT_STICKY;
	}
}
