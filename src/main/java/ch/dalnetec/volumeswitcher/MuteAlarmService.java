package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Switches the ringer when an appointment starts or ends. "sequence" counts appointments that have
 * started but not yet ended.
 */
public class MuteAlarmService extends Service {
	AudioManager amanager;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	String vssettings;
	int sequence;
	boolean meetStart;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// A missing extra is handled as an appointment end.
		meetStart = intent
				.getBooleanExtra(
						"ch.dalnetec.volumeswitcher.AppointmentStart", false);
		if (meetStart) {
			if (shpref.getBoolean("vibrieren2", false)) {
				amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			// Each start raises the count. With two overlapping appointments it reaches 2, and
			// normal ringing returns only after both end.
			sequence = shpref.getInt("sequence", 0);
			sequence++;
			Intent msintent = new Intent(this, AmplitudeListenerService.class);
			stopService(msintent);
			myeditor.putInt("sequence", sequence);
			myeditor.apply();
		}
		if (!meetStart) {
			// The default of 1 means an end with no stored count lands on 0 and restores normal
			// ringing. An end with no start counted (the count was reset) stays at 0.
			sequence = shpref.getInt("sequence", 1);
			sequence = Math.max(0, sequence - 1);
			myeditor.putInt("sequence", sequence);
			myeditor.apply();
			if (sequence == 0) {
				amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				Intent msintent = new Intent(this,
						AmplitudeListenerService.class);
				// The listener service is restarted only when "AutoVolume" is enabled.
				if (shpref.getBoolean("AutoVolume", false)) {
					startService(msintent);
				}
			}
		}
		// Each start command does its work at once, then the service stops itself. It is not
		// restarted without its intent.
		stopSelf();
		return START_NOT_STICKY;
	}

}
