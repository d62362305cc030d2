/*
 * Starts the alarm and geo starter services every time it receives a broadcast, and starts the
 * amplitude listener as well when the saved AutoVolume flag is true. It then resets the "sequence"
 * counter.
 */
package ch.dalnetec.volumeswitcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

//Beim hochfahren wird der AlarmStarter-Dienst aufgerufen. Der AmplitudeListener-Dienst muss aufgerufen werden, falls AutoVolume auf true eingestellt ist.
public class BootFinishedReceiver extends BroadcastReceiver{
	 
	
	
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;	
	String vssettings;
	
	  @Override
		public void onReceive(Context context, Intent intent) {
		  
		  shpref = context.getSharedPreferences(vssettings, Context.MODE_PRIVATE);
		  myeditor = shpref.edit();
			
		  Intent servicestarter = new Intent(context, AlarmStarterService.class);
		  context.startService(servicestarter);
		  
		  Intent servicestarter2 = new Intent(context, GeoStarterService.class);
		  context.startService(servicestarter2);

	        if(shpref.getBoolean("AutoVolume", false) == true){
	        
	        Intent servicestarter3 = new Intent(context, AmplitudeListenerService.class);
		    context.startService(servicestarter3);
	        }
	        
	       
	
	        // GeoLocationService raises "sequence" on entering an area and lowers it on leaving,
	        // so setting it to 0 means no area counts as entered after this receiver runs.
	        myeditor.putInt("sequence", 0);
	        myeditor.apply();
		
		
		}
	
}
