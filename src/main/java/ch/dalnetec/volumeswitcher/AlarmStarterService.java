/*
 * Schedules wake-up alarms at the start and end of upcoming calendar appointments, each of which
 * later fires a service intent with the CALENDAR_ALERT action. onCreate opens the app database,
 * the alarm manager and the preferences, and builds an Instances URI over the widest time range.
 * onStartCommand walks all instances that have not yet ended. It either schedules only those
 * matching a stored row or, when "chooseall" is set, every instance with numbered ids, and then
 * stops itself. addAlarm turns each time and id into one alarm.
 */
package ch.dalnetec.volumeswitcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;
import android.provider.CalendarContract;

import java.util.Date;

public class AlarmStarterService extends Service{
	
	private final String[] CALL_CALENDAR = {CalendarContract.Instances.TITLE,
									CalendarContract.Instances.BEGIN,
									CalendarContract.Instances.END };
	/**
	 * Order matters: the loop reads START, END, PENINT_ID1 and PENINT_ID2 by positions 1 to 4 of
	 * this array.
	 */
	private final String[] ALL_COLUMNS = {DatabaseInitialiser.TITLE,
										DatabaseInitialiser.START,
										DatabaseInitialiser.END,
										DatabaseInitialiser.PENINT_ID1,
										DatabaseInitialiser.PENINT_ID2 };
	String vssettings;
	private final String CAL_ALERT = "ch.dalnetec.volumeswitcher.action.CALENDAR_ALERT";
	Date date;
	PendingIntent pendingIntent;
	Uri uri;
	SQLiteDatabase database;
	AlarmManager almanager;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	DatabaseInitialiser dbHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new DatabaseInitialiser(this);
		database = dbHelper.getWritableDatabase();
		almanager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		date = new Date();
		// Instances URI covering the whole time range
		Uri.Builder uribuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(uribuilder, Long.MIN_VALUE);
		ContentUris.appendId(uribuilder, Long.MAX_VALUE);
		uri = uribuilder.build();
	}
		
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean chooseall = shpref.getBoolean("chooseall", false);
		int ID = 0;
		Date now = new Date();		
		// Only instances whose end lies after the current moment are returned, sorted by begin
		// time; columns 0, 1 and 2 are title, begin and end as listed in CALL_CALENDAR.
		Cursor call = getContentResolver().query(uri, CALL_CALENDAR, CalendarContract.Instances.END + " > ?", new String[] {String.valueOf(now.getTime())}, CalendarContract.Instances.BEGIN);
		call.moveToFirst();
		
		for(int a=0; a<call.getCount(); a++){
			// chooseall is not changed inside the loop, so exactly one of the two branches runs
			// per instance, and each branch advances the cursor once.
			if(chooseall == false){
				String title = call.getString(0);
				Long begin = call.getLong(1);
				// A stored row matches when both its title and its start time equal those of the
				// instance. The alarms then use the stored start, end and pending-intent ids
				// rather than the calendar values.
				Cursor apps = database.query(false, DatabaseInitialiser.TABLE_NAME, ALL_COLUMNS, DatabaseInitialiser.TITLE + " =? AND " + DatabaseInitialiser.START + " =?", new String[] {title, String.valueOf(begin)}, null, null, null, null);
				apps.moveToFirst();
				// Zero matches, or several duplicate rows for the same title and start, schedule
				// nothing.
				if(apps.getCount() == 1){
					addAlarm(apps.getLong(1), apps.getInt(3), true);
					addAlarm(apps.getLong(2), apps.getInt(4), false);
				}
				apps.close();
				call.moveToNext();
			}
			if(chooseall == true){
				// Ids are handed out in pairs per instance. The first instance gets 0 (start) and
				// 1 (end), the second 2 and 3, and so on, so three instances leave ID at 6.
				addAlarm(call.getLong(1), ID, true);
				ID += 1;
				addAlarm(call.getLong(2), ID, false);
				ID += 1;
				call.moveToNext();
			}
		}
		call.close();
		if(chooseall == true){
			// Turning "choose all" off cancels the ids handed out here
			myeditor.putInt("chooseallID", ID);
			myeditor.apply();
		}
		stopSelf();
		return START_STICKY;
	}
	
	/**
	 * start tells the alerted service whether this alarm marks the beginning (true) or the end
	 * (false) of the appointment.
	 */
	public void addAlarm(Long calendartime, Integer piID, Boolean start){
		Intent intent = new Intent(CAL_ALERT);
		intent.putExtra("ch.dalnetec.volumeswitcher.AppointmentStart", start);
		// With the same request code and action, the existing PendingIntent is reused and its
		// extras are replaced. Setting an alarm with it then replaces that id's earlier alarm
		// instead of adding a second one.
		pendingIntent = PendingIntent.getService(getApplicationContext(), piID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		almanager.set(AlarmManager.RTC_WAKEUP, calendartime, pendingIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The database opened in onCreate is released here, after stopSelf ends the single pass.
		database.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
}
