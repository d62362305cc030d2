/*
 * Runs as a foreground service that repeatedly records a short microphone clip and sets the ring
 * volume to a level from 1 to 7 by how loud the surroundings were. onStartCommand calls
 * mainProgram, which posts one measurement at once and starts a thread that posts another every
 * SettingsActivity.rate milliseconds. Each measurement starts a MediaRecorder limited to
 * SettingsActivity.dauer milliseconds, plus a thread that samples the peak amplitude every 500 ms
 * into amplitudes. When the recorder hits its maximum duration, the samples are summed, scaled and
 * passed to setVolume. Proximity and linear-acceleration readings set pocketmode, which suppresses
 * sampling and new measurements.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

public class AmplitudeListenerService extends Service implements SensorEventListener{
	
	SensorManager smanager;
	Sensor proximity, accelerometer;
	MediaRecorder micro;
	Thread mainprog, record;
	SharedPreferences.Editor myeditor;
	String mFileName, vssettings;
	AudioManager amanager;
	float ax, ay, az, acceleration;
	long summe;
	float[] valueacc, valueproxi;
	int sampleIndex, sumIndex, empfindlichkeit, ampli;
	boolean succesful, pocketmode, recordRunning;
	NotificationCompat.Builder builder;
	SharedPreferences shpref;
	int[] amplitudes;
	final Handler M_HANDLER = new Handler();
	final Handler P_HANDLER = new Handler();
	/**
	 * Executed on P_HANDLER's thread; recordRunning keeps a second sampling thread from being
	 * started while one is active.
	 */
	final Runnable measurement = new Runnable() {
	final Runnable updater = new Runnable(){
							public void run(){
								takeSample();
							}
	 	};

	 @Override
	 public void run() {
		 startRecording();
		 if(!recordRunning){
			 recordRunning = true;
			 record = new Thread(){
				 public void run(){
					 while(recordRunning){
						 try {
							 Thread.sleep(500);
						 } 
						 catch(InterruptedException e) {}
						 // In pocket mode no samples are taken and the collected ones are zeroed.
						 // The final sum is then 0, and setVolume leaves the volume alone because
						 // it requires ampli > 0.
						 if(pocketmode == false) M_HANDLER.post(updater);
						 else{
							 for(int a=0; a<amplitudes.length; a++){
							 amplitudes[a] = 0;
						 }
						 	record = null;
						 }
					 }
				 }
		 	};
		 	record.start();
		 }
	 }
						
	 protected void startRecording() {							
		 // A recorder still running from a previous measurement is kept; only a fresh one resets
		 // the sample counters and the sum.
		 if(micro == null){
			 sampleIndex = 0;
			 sumIndex = 0;
			 summe = 0;
			 mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
			 mFileName += "/audiorecord.3gp";
			 micro = new MediaRecorder();
			 micro.setAudioSource(MediaRecorder.AudioSource.MIC);
			 micro.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			 micro.setOutputFile(mFileName);
			 micro.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);		
			 // The maximum duration is what triggers the info listener below, so dauer sets both
			 // the clip length and when the volume is evaluated.
			 micro.setMaxDuration((int) SettingsActivity.dauer);								
			 try { micro.prepare();}
			 catch (IllegalStateException e1) {
				 Toast.makeText(getApplicationContext(), "Tonaufnahme im Moment nicht m\u00f6glich", Toast.LENGTH_LONG).show();  
				 e1.printStackTrace();
			 }catch (IOException e) {
				 e.printStackTrace();
			 }
			 succesful = false;
			 try	{
				 micro.start();
				succesful = true;
			 }
			 catch(Exception e){}
			 finally{
				 // If start threw, the recorder is released and recordRunning cleared, so no
				 // listener is attached and no volume change follows.
				 if(!succesful){
					 recordRunning = false;
					 micro.release();
					 micro = null;
				 }
			 }
		 }
		 if(micro != null){
				 micro.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					 public void onInfo(MediaRecorder mr, int what, int extra) {
						 // maximum recording duration reached
						 if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
							 micro.stop();
							 micro.release();
							 micro = null;
							 // Sums from sumIndex to the end of the array, including slots never
							 // filled, which remain 0.
							 while(sumIndex < amplitudes.length){
								 summe += amplitudes[sumIndex];
								 sumIndex++;
							 }
							 // The divisor depends on the clip length: 1250 ms keeps the raw sum,
							 // 3000 ms divides by 4, and 6000 ms divides by 8. For example, a 3000
							 // ms sum of 8000 gives ampli 2000.
							 if(SettingsActivity.dauer == 1250)ampli = (int) summe;
							 if(SettingsActivity.dauer == 3000)ampli = (int) (summe/4);
							 if(SettingsActivity.dauer == 6000)ampli = (int) (summe/8);
							 if(recordRunning)setVolume();
				    	 }
			         }
				 });
			 }
	 }
		
	 // Each band's bounds are lowered by the stored sensitivity E. With E = 0, ampli 2000 falls in
	 // (1500, 2800] and sets ring level 3. With E = 600 the same value falls in (1400, 6400] and
	 // gives level 4.
	 public void setVolume(){
		 SettingsActivity.empfindlichkeit = shpref.getInt("empfindlichkeit", 0);
		 empfindlichkeit = SettingsActivity.empfindlichkeit;
		 // Nothing changes while MainActivity.lautlos is set, when ampli is 0, or at or above
		 // 33000 - E.
		 if(MainActivity.lautlos == false && ampli > 0 && recordRunning){
			 if(ampli > 0 && ampli <= 200-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
			 if(ampli > 200-empfindlichkeit && ampli <= 1500-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
			 if(ampli > 1500-empfindlichkeit && ampli <= 2800-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
			 if(ampli > 2800-empfindlichkeit && ampli <= 7000-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
			 if(ampli > 7000-empfindlichkeit && ampli <= 14500-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
			 if(ampli > 14500-empfindlichkeit && ampli <= 17000-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
			 if(ampli > 17000-empfindlichkeit && ampli < 33000-empfindlichkeit) amanager.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
		 }
		 // Clearing the flag ends the sampling thread's loop and lets the next measurement start a
		 // new one.
		 recordRunning = false;
	 }
		
	 public void takeSample(){
		 getAmplitude();
		 sampleIndex++;
	 }
		
	 public double getAmplitude() {											
		 // Samples beyond the array's length are dropped and count as 0.
		 if(micro != null && sampleIndex < amplitudes.length){
			 return (amplitudes[sampleIndex] = micro.getMaxAmplitude());
		 }
		 else return 0;
	 }
	};


	@Override
	public void onCreate(){
		super.onCreate();
		builder = new NotificationCompat.Builder(this);
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		builder.setSmallIcon(R.drawable.ic_launcher2);
		builder.setContentTitle("Ringtone Adjuster");
		builder.setTicker("Ringtone Adjuster");	
		String language = "sprache";
		// The "sprache" preference, defaulting to the device language, picks German, French or
		// Spanish text; any other value gets English.
		if(shpref.getString(language, Locale.getDefault().getLanguage()).equals("de")) builder.setContentText("AutoVolume aktiv");
		if(shpref.getString(language, Locale.getDefault().getLanguage()).equals("fr")) builder.setContentText("AutoVolume actif");
		if(shpref.getString(language, Locale.getDefault().getLanguage()).equals("es")) builder.setContentText("AutoVolume activo");
		if(!(shpref.getString(language, Locale.getDefault().getLanguage()).equals("de")) &&
		   !(shpref.getString(language, Locale.getDefault().getLanguage()).equals("fr")) && 
		   !(shpref.getString(language, Locale.getDefault().getLanguage()).equals("es")))
			 builder.setContentText("AutoVolume running");
	    Intent notificationIntent = new Intent(this, MainActivity.class);
	    PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	    builder.setContentIntent(pi);
	    Notification notification = builder.build();
	    // Keeps the service in the foreground with this notification; tapping it opens
	    // MainActivity.
	    startForeground(2045283049, notification);
	    smanager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    accelerometer = smanager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
	    proximity = smanager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	    smanager.registerListener(this, accelerometer , SensorManager.SENSOR_DELAY_UI);
	    smanager.registerListener(this, proximity , SensorManager.SENSOR_DELAY_UI);
	    // Defaults are one measurement every 15000 ms and a 3000 ms clip.
	    SettingsActivity.rate = shpref.getLong("rate", 15000);
	    SettingsActivity.dauer = shpref.getLong("dauer", 3000);
	    SettingsActivity.taschenmodus = shpref.getBoolean("taschenmodus", true);
	    SettingsActivity.musik = shpref.getBoolean("musik", true);
	    amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
		
		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
		
	@Override
	public void onDestroy() {
	super.onDestroy();
	mainprog = null;
	recordRunning = false;
	stopForeground(true);
	smanager.unregisterListener(this, accelerometer);
	smanager.unregisterListener(this, proximity);
	}
		
	@Override
	public void onSensorChanged(SensorEvent event) {
	 	if(event.sensor == accelerometer){
		valueacc = event.values.clone();
		ax = valueacc[0];
		ay = valueacc[1];
		az = valueacc[2];
		double sum = Math.sqrt(ax*ax + ay*ay + az*az);
		// The cast applies to 100*sum before dividing, truncating to two decimals: 0.567 becomes
		// 56 and then 0.56.
		acceleration = (int) (100*sum)/100f;
		}
		if(event.sensor == proximity) valueproxi = event.values.clone();
		pocketChecker();
	}
		
	// Pocket mode: proximity sensor covered while the device is moving
	public void pocketChecker(){
		// Until both sensors have reported, or when taschenmodus is off, pocketmode keeps its
		// previous value.
		if(valueproxi != null && valueacc != null && SettingsActivity.taschenmodus == true){
			if(valueproxi [0] == 0){
				// Pocket mode needs a proximity distance of 0 together with more than 0.5 of
				// linear acceleration.
				if(acceleration > 0.5) pocketmode = true;
				else pocketmode = false;
			}
			else pocketmode = false;
		}
	}
	
	@Override
	public void onAccuracyChanged (Sensor sensor, int accuracy) {}
		
	@Override		
	public int onStartCommand(Intent intent, int flags, int startId){
	 	mainProgram();
	 	return START_STICKY;}
		
		
	public void mainProgram(){															
		 // Array size follows the clip length: 2, 5 or 9 slots for 1250, 3000 or 6000 ms. Any
		 // other dauer leaves the previous array, or none.
		 if(SettingsActivity.dauer == 1250)	amplitudes = new int[2];
		 if(SettingsActivity.dauer == 3000) amplitudes = new int[5];
		 if(SettingsActivity.dauer == 6000) amplitudes = new int[9];
		 P_HANDLER.post(measurement);
			 // The null check ensures that a repeated start command posts only an immediate
			 // measurement and does not start a second loop; onDestroy ends the loop by clearing
			 // mainprog.
			 if(mainprog == null){
				 mainprog = new Thread(){
					public void run(){
						while(mainprog != null){
						 	try{
						 		Thread.sleep(SettingsActivity.rate);
						 	}
							catch(InterruptedException e){}
								if(mainprog != null && pocketmode == false){		
									if(SettingsActivity.dauer == 1250)amplitudes = new int[2];
									if(SettingsActivity.dauer == 3000)amplitudes = new int[5];
									if(SettingsActivity.dauer == 6000)amplitudes = new int[9];
									// Because && binds tighter than ||, a measurement is skipped
									// only when the music setting is on and music is currently
									// playing.
									if(amanager.isMusicActive() == false && SettingsActivity.musik == true || SettingsActivity.musik == false) P_HANDLER.post(measurement);
								}
								}
							}
						};
							mainprog.start();
						}
			        }
				}
