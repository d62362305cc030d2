package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

public class CalendarMainActivity extends Activity implements View.OnClickListener{
/**
 * The code reads columns by index, so this order matters: 0 is the title, 1 is the begin and 2 is
 * the end, in epoch milliseconds.
 */
private final String[] CALL_CALENDAR = {CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END}; //Spalte Titel,Beginn und Ende werden abgerufen
/**
 * The code reads index 3 (start alarm id) and index 4 (end alarm id) from this list.
 */
private final String[] ALL_COLUMNS = {DatabaseInitialiser.TITLE, DatabaseInitialiser.START, DatabaseInitialiser.END, DatabaseInitialiser.PENINT_ID1, DatabaseInitialiser.PENINT_ID2}; //Multifunktionsliste aus Strings
public static final String AppointmentStart = "ch.dalnetec.volumeswitcher.AppointmentStart";
private final String CAL_ALERT = "ch.dalnetec.volumeswitcher.action.CALENDAR_ALERT";

// Alle deklarierten Variableb für activity_calendar_main.xml
DatabaseInitialiser dbHelper;
LinearLayout ll;
SQLiteDatabase database;
CheckBox cb1, valueCb;
AlarmManager almanager;
PendingIntent pendingIntent;

//SharedPrefences
SharedPreferences shpref;
	SharedPreferences.Editor myeditor;	
	String vssettings;

Date date;
String text;
Uri uri;

@Override
protected void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_calendar_main);
	
	//Linear Layout initialisieren
	ll = (LinearLayout) findViewById(R.id.layout1);
	ll.setOrientation(LinearLayout.VERTICAL);
	
	// Datenbank initialisieren
	dbHelper = new DatabaseInitialiser(this);
	  try{
	  database = dbHelper.getWritableDatabase();
	  } catch(Exception e){
		  	String text = "unbekannter Fehler"; //ToDo string in reinem String ändern -> andere Sprachen!!!!
		  	Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	  }
	
almanager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
myeditor = shpref.edit();

date = new Date();
// Checkbox zum auswählen aller Termine
cb1 = (CheckBox) findViewById(R.id.checkBox1);
cb1.setOnClickListener(this);


// Für die Abfrage des Kalenders ist ein URI notwendig
// baue Uri für alle Instanzen von Terminen
Uri.Builder builder =  CalendarContract.Instances.CONTENT_URI.buildUpon();
 
// Zeitbereich für die Daten einschränken
// Beginn - Ende
ContentUris.appendId(builder, Long.MIN_VALUE);
ContentUris.appendId(builder, Long.MAX_VALUE);
uri = builder.build();

}

//Beim erneuten anfangen dieses Activity werden die Termine neu abgefragt
@Override 
protected void onResume(){
	super.onResume();	
	viewCreator();
}

@Override
protected void onPause(){
	super.onPause();
	// Clears the checkboxes so that viewCreator in onResume does not add them a second time.
	ll.removeAllViewsInLayout();
}

@Override
protected void onDestroy(){
	super.onDestroy();
	ll.removeAllViewsInLayout();
	database.close();
}

/**
 * Lists every appointment that has not ended yet, ordered by begin. The checkbox for the
 * appointment at cursor position t gets the view id t. onClick finds the appointment again by
 * running the same query, with the same time, and moving to that position.
 */
public void viewCreator(){
	Cursor a;
	  Integer t;
	  
	  boolean chooseall = shpref.getBoolean("chooseall", false);
	  
	  cb1.setChecked(chooseall);
			  
	
		  //Erstelle Cursor um den Termin abzurufen
		  // onClick queries with this same time, so its positions name the same appointments.
		  date = new Date();
		    a = getContentResolver().query( uri, CALL_CALENDAR, // Select 
		                "end > ?" , 
		                 new String[] {String.valueOf(date.getTime())}, 
		         "begin");
		    a.moveToFirst();
		  
		  //Erzeuge Datumsformat nach Wunsch des Nutzers
		  java.text.Format df = android.text.format.DateFormat.getDateFormat(this);
	      java.text.Format tf = android.text.format.DateFormat.getTimeFormat(this);
	      
	      Long start;
	      Long end;
	      
	   for(t = 0; t < a.getCount(); t++){
		  //Hole Strings
		   String title = a.getString(0);
		   start = a.getLong(1);
		   end = a.getLong(2);
		   
		   
		  String de = "de";
		  String fr = "fr";
		  String es = "es";
		  	// The stored language falls back to the device language. Any language other than de,
		  	// fr or es gets the English text.
		  	if(shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(de)){
		  		text = title + " am " + df.format(start) + " von " + tf.format(start) + " bis am " + df.format(end) + " um " + tf.format(end);
		  	}
		  		if(shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(fr)){
		  			text = title + " le " + df.format(start) + " de " + tf.format(start) + " jusque le " + df.format(end) + " à " + tf.format(end);
		  		}	
		  			if(shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(es)){
		  				text = title + " a " + df.format(start) + " de " + tf.format(start) + " hasta " + df.format(end) + " a " + tf.format(end);
		  			}
		  			if(!(shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(de) || shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(fr) || shpref.getString("sprache", Locale.getDefault().getLanguage()).equals(es))){
		  				text = title + " on " + df.format(start) + " at " + tf.format(start) + " till " + df.format(end) + " at " + tf.format(end);
		  			}
		  
		  //Erzeuge CheckBoxen
		  //Füge Termin in CheckBox ein
		  
		  valueCb = new CheckBox(this);
		  
		  //Ändere den Wert der CheckBox sofern ein Name in der Datenbank steht
		  if(chooseall == false){
			  // An appointment counts as selected only when exactly one stored row matches its
			  // title and start. With two matching rows the box stays unchecked.
			  Cursor b = database.query(false, DatabaseInitialiser.TABLE_NAME,ALL_COLUMNS,
	            		  DatabaseInitialiser.TITLE + " =? AND " + DatabaseInitialiser.START + " =?"
	            		  , new String[] {title, String.valueOf(start)} 
	            		  , null, null, null, null);
			  if(	b.getCount() == 1){
				  valueCb.setChecked(true);
			  }
	             b.close();
		  }
		  if(chooseall == true){
			 // While "choose all" is on, the single boxes are disabled because every appointment
			 // already has alarms.
			 valueCb.setEnabled(false);
		  }
		  valueCb.setText(text);
		  valueCb.setId(t);
		  //Verschiebe CheckBoxen nach unten
		  valueCb.setPadding(70,0,10,20);
		  valueCb.setOnClickListener(this);
		  ll.addView(valueCb);
		  a.moveToNext();
	   }
	   a.close();
	 
}

@Override
public void onClick(View v) {
	
	//Hook wenn Nutzer Termin auswählt um diesen in die Datenbank zu laden
	//علامة لما يختار
	//wenn Termin ausgewählt wird:
	if(v != cb1){
	    
		Integer n = v.getId();
		 valueCb = (CheckBox) findViewById(n);
	    if( v == valueCb){
	    	//Wenn Termin ausgewählt wird 
	    	if(valueCb.isChecked()){
	    	
	    		//Definieren
	    		Cursor c;
	    		ContentValues values;

	    		// The stored counter gives each appointment two consecutive alarm ids. For
	    		// example, with ID 4 the start alarm uses 4, the end alarm uses 5, and 6 is saved
	    		// for the next one.
	    		int ID = shpref.getInt("ID", 0);
	    		
	    			values = new ContentValues();
	    		   
	    		  c = getContentResolver().query( uri, CALL_CALENDAR, // Select 
	                      "end > ?" , 
	                       new String[] {String.valueOf(date.getTime())}, 
	               "begin");
	    		
	    		// Position n only points to the same appointment if the calendar query returns the
	    		// same rows in the same order as when the boxes were built.
	    		c.moveToPosition(n);
	    		
	    		//Fügt Termin in Datenbank ein
	    		values.put(DatabaseInitialiser.TITLE, c.getString(0));
	    		values.put(DatabaseInitialiser.START, c.getLong(1));
	    		values.put(DatabaseInitialiser.END, c.getLong(2));
	    		values.put(DatabaseInitialiser.PENINT_ID1, ID);
	    		
	    		//Fügt Anfangs- und Endzeit des Termins in "AlarmManager" ein
	    		
	    			addAlarm(c.getLong(1), ID, true);
	    			ID++;
	    			values.put(DatabaseInitialiser.PENINT_ID2, ID);
	    			addAlarm(c.getLong(2), ID, false);
	    			ID++;
	    			c.close();
	    		
	    	    	myeditor.putInt("ID", ID);
	    	    	myeditor.apply();
	    	    	
	    		//Füge Termin in Datenbank ein
	    	    	database.insert(DatabaseInitialiser.TABLE_NAME, null, values);
	    	}
	    	//Wenn Termin abgewählt wird:
			if(!valueCb.isChecked()){
				//Erzeuge Cursor um den Termine abzurufen
					Cursor e = getContentResolver().query( uri, CALL_CALENDAR,
			  						"end > ?" , 
			  						new String[] {String.valueOf(date.getTime())},
			  						"begin");
					
				Cursor d;
           	  e.moveToPosition(n);
           	  d = database.query(false, DatabaseInitialiser.TABLE_NAME,ALL_COLUMNS,
           			  DatabaseInitialiser.TITLE + " = ? AND " + DatabaseInitialiser.START + " = ?",
    				 new String[] {e.getString(0), String.valueOf(e.getLong(1))}, null, null, null, null);

           	  d.moveToFirst();
           	  
           	  // The row is deleted by its start alarm id, after both of its alarms are cancelled.
           	  int ID = d.getInt(3);
           	  removeAlarm(d.getInt(3));
           	  removeAlarm(d.getInt(4));
           	  e.close();
           	  d.close();
           	  database.delete(DatabaseInitialiser.TABLE_NAME, 
           			  DatabaseInitialiser.PENINT_ID1 + "=?",
	                       new String[]{String.valueOf(ID)});
         
	        
           	 
			}
	    }
	}
	//علامة لما يكتك على زر "اختر الكل"
	//Wenn Nutzer auf Feld für "Alle auswählen" klickt:
	if(v == cb1){
		if(cb1.isChecked() == true){
			myeditor.putBoolean("chooseall", true);
			myeditor.apply();
			Cursor f;
			Integer t, ID;
			t = 0;
			ID = 0;
			
			// The single appointments' alarms go with their rows
			Cursor g = database.query(DatabaseInitialiser.TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
			while(g.moveToNext()){
				removeAlarm(g.getInt(3));
				removeAlarm(g.getInt(4));
			}
			g.close();
			//Lösche alle Daten in der Datenbank
			database.delete(DatabaseInitialiser.TABLE_NAME, null, null);
			//Füge alle Termine mit Start und Endzeit in AlarmManager ein
			f = getContentResolver().query( uri, CALL_CALENDAR, 
	                "end > ?" ,
	                 new String[] {String.valueOf(date.getTime())}, 
	         "begin");
			f.moveToFirst();
		  	for(t = 0; t < f.getCount(); t++){
		  		 
		  		  
		  		  addAlarm(f.getLong(1), ID, true);
		  		  ID++;
		  		  addAlarm(f.getLong(2), ID, false);
		  		  ID++;
		  		  valueCb = (CheckBox) findViewById(t);
		  		  valueCb.setEnabled(false);
		  		  valueCb.setChecked(false);
		  		f.moveToNext();
		  	}
		  	f.close();
		  	// Turning "choose all" off cancels the ids handed out here
		  	myeditor.putInt("chooseallID", ID);
		  	myeditor.apply();
		}
		
	if(cb1.isChecked() == false){
		myeditor.putBoolean("chooseall", false);
		myeditor.apply();
		Cursor f;
		Integer t, ID; 
		
		t = 0;
		ID = 0;
		//Lösche alle Termine mit Anfangs- Endzeit vom AlarmManager
		f = getContentResolver().query( uri, CALL_CALENDAR, 
                "end > ?" , 
                 new String[] {String.valueOf(date.getTime())}, 
         "begin");
  	// Cancels ids 0 to 2n-1 using the same numbering as "choose all", with n taken from a fresh
  	// query, then the ids of appointments that ended or were removed since it was set.
  	for(t = 0; t < f.getCount(); t++){
  		
  		
  		  removeAlarm(ID);
  		  ID++;
  		  removeAlarm(ID);
  		  ID++;
  		 valueCb = (CheckBox) findViewById(t);
  		  valueCb.setEnabled(true);
  	}
  	f.close();
  	while(ID < shpref.getInt("chooseallID", 0)){
  		removeAlarm(ID);
  		ID++;
  	}
   return;
	}
	}
	
}
//(PendingIntents hinzufügen)
public void addAlarm( Long time, Integer piID, Boolean start){
	Intent intent = new Intent(CAL_ALERT);
	intent.putExtra(AppointmentStart, start);
	// Start and end alarms have equal intents apart from the extra. Extras do not count when
	// intents are matched, so the request code is what keeps them apart. FLAG_UPDATE_CURRENT
	// replaces the extra on an existing one.
	pendingIntent = PendingIntent.getService(getApplicationContext(), piID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	// The time is wall-clock epoch milliseconds, and RTC_WAKEUP wakes the device when it fires.
	almanager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	
}
//(PendingIntents löschen)
public void removeAlarm(Integer ID){
	Intent removeIntent = new Intent(CAL_ALERT);
	// Matching uses the action and the request code, so the AppointmentStart extra is not needed
	// here to find the alarm.
	PendingIntent removePendingIntent = PendingIntent.getService(getApplicationContext(), ID, removeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	removePendingIntent.cancel();
}

}
