/*
 * Measures ambient loudness once per start and sets the ring volume to match. onStartCommand
 * starts a MediaRecorder limited to the configured duration, plus a thread that posts takeSample()
 * to the main thread every 500 ms; each sample stores the recorder's peak amplitude in the
 * amplitudes array. When the maximum duration is reached, the onInfo listener stops the recorder,
 * sums the samples into ampli and calls setVolume(). setVolume() maps ampli to a ring level from 1
 * to 7 and sets record to null, which ends the sampling thread. In onCreate, the duration and
 * sensitivity are read from preferences into SettingsActivity's static fields.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;

public class ManuelListenerService extends Service {

	MediaRecorder micro;
	String mFileName;
	int sampleIndex, sumIndex;
	AudioManager amanager;
	int ampli;
	Thread record;
	int empfindlichkeit;
	String vssettings;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	int[] amplitudes;
	long summe;

	@Override
	public void onCreate() {
		super.onCreate();

		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();

		SettingsActivity.rate = shpref.getLong("rate", 15000);
		SettingsActivity.dauer = shpref.getLong("dauer", 3000);
		SettingsActivity.empfindlichkeit = shpref.getInt("empfindlichkeit", 0);

		// Sample slots per allowed duration: 2 for 1250 ms, 5 for 3000 ms and 9 for 6000 ms.
		if (SettingsActivity.dauer == 1250) {
			amplitudes = new int[2];
		}
		if (SettingsActivity.dauer == 3000) {
			amplitudes = new int[5];
		}
		if (SettingsActivity.dauer == 6000) {
			amplitudes = new int[9];
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		startRecording();

		// Only one sampling thread exists, and only for a running recording. It posts updater to
		// the main thread every 500 ms until setVolume() sets record to null.
		if (record == null && micro != null) {
			record = new Thread() {
				public void run() {
					while (record != null) {
						try {

							Thread.sleep(500);

						} catch (InterruptedException e) {

						}
						mHandler.post(updater);

					}
				}
			};

			record.start();
		}

		return START_STICKY;
	}

	/**
	 * Created on the main thread with the service, so every posted updater runs there, on the
	 * thread that also handles micro.
	 */
	final Handler mHandler = new Handler();

	final Runnable updater = new Runnable() {
		public void run() {
			takeSample();
		}
	};

	protected void startRecording() {

		// When micro is already recording, this block is skipped and only the info listener below
		// is attached again; counters are reset only for a new recording.
		if (micro == null) {

			sampleIndex = 0;
			sumIndex = 0;
			summe = 0;
			mFileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Audio goes to a fixed file under external storage; only the peak amplitude of the
			// recording is used.
			mFileName += "/audiorecord.3gp";

			micro = new MediaRecorder();
			micro.setAudioSource(MediaRecorder.AudioSource.MIC);
			micro.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			micro.setOutputFile(mFileName);
			micro.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Reaching this duration ends the recording and delivers
			// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo.
			micro.setMaxDuration((int) SettingsActivity.dauer);

			try {
				micro.prepare();
			} catch (IllegalStateException e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"IllegalStateException called", Toast.LENGTH_LONG);
				toast.show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"prepare() failed", Toast.LENGTH_LONG);
				toast.show();
				e.printStackTrace();
			}

			try {
				micro.start();
			} catch (Exception e) {
				// Without a recording onInfo never comes: the recorder is freed so that the next
				// start makes a new one.
				micro.release();
				micro = null;
				return;
			}
		}

		micro.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

					micro.stop();
					micro.release();

					micro = null;

					// Sums all slots of amplitudes into summe, which starts at 0 for each new
					// recording.
					while (sumIndex < amplitudes.length) {
						summe += amplitudes[sumIndex];
						sumIndex++;
					}

					// The divisor depends on the duration: 1 for 1250 ms, 4 for 3000 ms and 8 for
					// 6000 ms. For example, five 3000 ms samples of 1000 give summe 5000 and ampli
					// 1250.
					if (SettingsActivity.dauer == 1250) {
						ampli = (int) summe;
					}
					if (SettingsActivity.dauer == 3000) {
						ampli = (int) (summe / 4);
					}
					if (SettingsActivity.dauer == 6000) {
						ampli = (int) (summe / 8);
					}

					// setVolume() runs only while the sampling thread is still active.
					if (record != null) {
						setVolume();
					}
				}
			}

		});

	}

	/**
	 * Maps ampli onto ring levels 1 to 7 in bands whose limits shift down by the sensitivity e.
	 * For example, with e = 100, ampli 150 lies above 200 − 100 and at most 1500 − 100, giving
	 * level 2. Nothing changes while lautlos is true, for ampli 0, or for ampli of 33000 − e and
	 * above.
	 */
	public void setVolume() {
		amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		empfindlichkeit = SettingsActivity.empfindlichkeit;

		if (MainActivity.lautlos == false && ampli > 0 && record != null) {

			if (0 < ampli && ampli <= 200 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
			}
			if (200 - empfindlichkeit < ampli
					&& ampli <= 1500 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
			}
			if (1500 - empfindlichkeit < ampli
					&& ampli <= 2800 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 3, 0);

			}
			if (2800 - empfindlichkeit < ampli
					&& ampli <= 7000 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
			}
			if (7000 - empfindlichkeit < ampli
					&& ampli <= 14500 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
			}
			if (14500 - empfindlichkeit < ampli
					&& ampli <= 17000 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
			}
			if (17000 - empfindlichkeit < ampli
					&& ampli < 33000 - empfindlichkeit) {
				amanager.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
			}
		}
		// Clearing record ends the sampling thread's loop after its next tick, so each start
		// command yields one measurement.
		record = null;
	}

	public void takeSample() {

		getAmplitude();

		// sampleIndex advances even when nothing was stored; getAmplitude() checks it against the
		// array length before writing.
		sampleIndex = sampleIndex + 1;

	}

	/**
	 * Stores micro.getMaxAmplitude(), the peak since the previous call, in the next slot; once all
	 * slots are used or the recorder is gone, it stores nothing and returns 0.
	 */
	public double getAmplitude() {

		if (micro != null && sampleIndex < amplitudes.length) {
			int amplitude = micro.getMaxAmplitude();

			amplitudes[sampleIndex] = amplitude;

			return amplitude;
		}
		return 0;

	}

}
