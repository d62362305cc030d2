/*
 * Creates and opens a SQLite database with one table for appointments picked in
 * CalendarMainActivity. Each row holds the appointment's title, start and end, plus the request
 * codes of the alarms for its start and end. The static strings name the table and columns for
 * both the schema and the queries in the activity.
 */
package ch.dalnetec.volumeswitcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseInitialiser extends SQLiteOpenHelper{
	public static String TABLE_NAME = "calendar";     //Tabellen-Name
	public static String TITLE = "appointmentTitle"; //Titel des Termins
	public static String CALENDAR_ID = "calendarId"; //Primärschlüssel
	public static String PENINT_ID1 = "pendingintentID1"; //ID des PendingIntents des Termin-Anfangs
	public static String PENINT_ID2 = "pendingintentID2"; //ID des PendingIntents des Termin-Endes
	public static String START = "startTime"; //Startzeit des Termins
	public static String END = "endTime";
	
/**
 * The schema version is 1; opening with a higher version runs onUpgrade.
 */
public DatabaseInitialiser(Context context) {
	super(context, "RingtoneAdjusterDatabase.db", null, 1);
}


@Override
public void onCreate(SQLiteDatabase database) {
	// An INTEGER PRIMARY KEY column aliases the SQLite rowid, so inserts that leave calendarId out
	// get a value assigned by SQLite.
	String query = 	"CREATE TABLE "+ TABLE_NAME + " (" +
					" " + CALENDAR_ID + " INTEGER PRIMARY KEY, "+
					" " + TITLE + " TEXT, "+
					" " + PENINT_ID1 + " INTEGER, " +
					" " + PENINT_ID2 + " INTEGER, " +
					" " + START + " INTEGER," + 
					" " + END + " INTEGER)";
	database.execSQL(query);
	
} 
@Override
public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
	// An upgrade drops the table and recreates it, losing every stored appointment.
	String query = "DROP TABLE IF EXISTS " + TABLE_NAME;
	database.execSQL(query);
	onCreate(database);
}

}
