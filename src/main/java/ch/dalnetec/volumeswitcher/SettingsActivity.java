/*
 * Lets the user edit the app's settings and stores each choice in SharedPreferences as soon as it
 * changes, while also copying it into public static fields. onCreate restores every control from
 * the stored values before most listeners react to the user. The spinner callbacks map positions
 * to fixed numbers, the check boxes save flags and may switch the ringer between silent and
 * vibrate, and the seek bar saves a derived sensitivity when a drag ends. Choosing a language
 * updates the resource locale and, except for the first callback after onCreate, opens
 * MainActivity.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Locale;

public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener,SeekBar.OnSeekBarChangeListener{
Spinner spinner1,spinner2,spinner3;
CheckBox cb2,cb3,cb4,cb5;
SeekBar sb1;
Button btn9,btn10,btn11,btn12;
/**
 * Static so the values chosen here can be read without an instance; they are assigned in
 * onItemSelected, onClick and onProgressChanged, not from the stored preferences in onCreate.
 */
public static long rate,dauer;
public static boolean taschenmodus,musik;
public static int empfindlichkeit;
/**
 * progress2 keeps the raw seek bar value for saving; wechsel counts language callbacks since
 * onCreate.
 */
int progress2,wechsel;
SharedPreferences shpref;
SharedPreferences.Editor myeditor;
String vssettings;
AudioManager amanager;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window w=getWindow();
		w.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.activity_settings);
		// One editor is kept for the activity's lifetime and every change is applied through it at
		// once.
		shpref=getSharedPreferences(vssettings,MODE_PRIVATE);
		myeditor=shpref.edit();
		spinner1=(Spinner)findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(this);
		spinner1.setSelection(shpref.getInt("spinner1_pos",0));
		spinner2=(Spinner)findViewById(R.id.spinner2);
		// Default position 1 matches what the reset button restores.
		spinner2.setSelection(shpref.getInt("spinner2_pos",1));
		spinner2.setOnItemSelectedListener(this);
		spinner3=(Spinner)findViewById(R.id.spinner3);
		// Until a language has been chosen once, the default position follows the device language:
		// "de" gives 0, "fr" 2, "es" 3 and any other 1. A stored position always wins, and after a
		// first choice the fallback is 0.
		if(!shpref.getBoolean("wechsel",false)){
		if(Locale.getDefault().getLanguage().equals("de")){
		spinner3.setSelection(shpref.getInt("spinner3_pos",0));}
		if(Locale.getDefault().getLanguage().equals("fr")){
		spinner3.setSelection(shpref.getInt("spinner3_pos",2));}
		if(Locale.getDefault().getLanguage().equals("es")){
		spinner3.setSelection(shpref.getInt("spinner3_pos",3));}
		if(!(Locale.getDefault().getLanguage().equals("de")||Locale.getDefault().getLanguage().equals("fr")||Locale.getDefault().getLanguage().equals("es"))){
        spinner3.setSelection(shpref.getInt("spinner3_pos",1));}
		}else{spinner3.setSelection(shpref.getInt("spinner3_pos",0));}
        // The first language selection comes from the spinner setup; only later ones restart the main screen
        wechsel=0;
		spinner3.setOnItemSelectedListener(this);
		btn9=(Button)findViewById(R.id.button9);
		btn9.setOnClickListener(this);
		btn10=(Button)findViewById(R.id.button10);
		btn10.setOnClickListener(this);
		btn11=(Button)findViewById(R.id.button11);
		btn11.setOnClickListener(this);
        btn12=(Button)findViewById(R.id.button12);
        btn12.setOnClickListener(this);
		cb2=(CheckBox)findViewById(R.id.checkBox2);
		cb2.setOnClickListener(this);
		// The first two boxes default to checked, matching the reset button; the vibrate boxes
		// default to unchecked and reset leaves them alone.
		cb2.setChecked(shpref.getBoolean("taschenmodus",true));
		cb3=(CheckBox)findViewById(R.id.checkBox3);
		cb3.setOnClickListener(this);
		cb3.setChecked(shpref.getBoolean("musik",true));
		cb4=(CheckBox)findViewById(R.id.checkBox4);
		cb4.setOnClickListener(this);
		cb4.setChecked(shpref.getBoolean("vibrieren",false));
		cb5=(CheckBox)findViewById(R.id.checkBox5);
		cb5.setOnClickListener(this);
		cb5.setChecked(shpref.getBoolean("vibrieren2",false));
		sb1=(SeekBar)findViewById(R.id.seekBar1);
		sb1.setMax(100);
		// Progress runs 0 to 100, with 50 as the neutral middle that reset restores.
		sb1.setProgress(shpref.getInt("progress",50));
        sb1.setOnSeekBarChangeListener(this);
		amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Each position maps to a fixed rate, from 15000 at position 0 to 1800000 at position 12;
		// the value and the position are saved together. Positions outside 0 to 12 change nothing.
		// The selection made in onCreate also arrives here and saves the restored position again.
		if(parent==spinner1){
			if(position==0){rate=15000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==1){rate=30000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==2){rate=45000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==3){rate=60000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==4){rate=90000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
            if(position==5){rate=120000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
            if(position==6){rate=180000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==7){rate=300000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==8){rate=480000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==9){rate=600000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==10){rate=900000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==11){rate=1200000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}
			if(position==12){rate=1800000;myeditor.putLong("rate", rate);myeditor.putInt("spinner1_pos",position);myeditor.apply();}}
		// Three durations: position 0 gives 1250, 1 gives 3000, 2 gives 6000.
		if(parent==spinner2){if(position==0){dauer=1250;myeditor.putLong("dauer", dauer);myeditor.putInt("spinner2_pos",position);myeditor.apply();}
                               if(position==1){dauer=3000;myeditor.putLong("dauer", dauer);myeditor.putInt("spinner2_pos",position);myeditor.apply();}
                               if(position==2){dauer=6000;myeditor.putLong("dauer", dauer);myeditor.putInt("spinner2_pos",position);myeditor.apply();}}
        if(parent==spinner3){
        	// Every language branch repeats the same steps with its own code and position: switch
        	// the locale of this app's Resources, save the position and code, and set "wechsel" so
        	// later launches stop deriving the default from the device language.
        	if(position==0){
			Resources myres=this.getResources();
			DisplayMetrics dm=myres.getDisplayMetrics();
			Configuration conf=myres.getConfiguration();
			// updateConfiguration changes the Resources in place; views already inflated on this
			// screen keep their old text.
			conf.locale=new Locale("de");
			myres.updateConfiguration(conf,dm);
			myeditor.putInt("spinner3_pos",0);
			myeditor.putString("sprache","de");
			myeditor.putBoolean("wechsel",true);myeditor.apply();
            wechsel++;
            // The first call since onCreate is the restore echo. Only a later call opens
            // MainActivity, so its text loads in the new language.
            if(wechsel>1){
			Intent myintent=new Intent(this,MainActivity.class);
			startActivity(myintent);}
			}
            if(position==1){
			Resources myres=this.getResources();
			DisplayMetrics dm=myres.getDisplayMetrics();
			Configuration conf=myres.getConfiguration();
			conf.locale=new Locale("en");
			myres.updateConfiguration(conf,dm);
			myeditor.putInt("spinner3_pos",1);
			myeditor.putString("sprache","en");
			myeditor.putBoolean("wechsel",true);myeditor.apply();
            wechsel++;
            if(wechsel>1){
			Intent myintent=new Intent(this,MainActivity.class);
			startActivity(myintent);}
			}
           if(position==2){
			Resources myres=this.getResources();
			DisplayMetrics dm=myres.getDisplayMetrics();
			Configuration conf=myres.getConfiguration();
			conf.locale=new Locale("fr");
			myres.updateConfiguration(conf,dm);
			myeditor.putInt("spinner3_pos",2);
			myeditor.putString("sprache","fr");
			myeditor.putBoolean("wechsel",true);myeditor.apply();
            wechsel++;
            if(wechsel>1){
			Intent myintent=new Intent(this,MainActivity.class);
			startActivity(myintent);}
			}
           if(position==3){
			Resources myres=this.getResources();
			DisplayMetrics dm=myres.getDisplayMetrics();
			Configuration conf=myres.getConfiguration();
			conf.locale=new Locale("es");
			myres.updateConfiguration(conf,dm);
			myeditor.putInt("spinner3_pos",3);
			myeditor.putString("sprache","es");
			myeditor.putBoolean("wechsel",true);myeditor.apply();
            wechsel++;
            if(wechsel>1){
			Intent myintent=new Intent(this,MainActivity.class);
			startActivity(myintent);}
			}
        }
}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// These three buttons only open other screens; nothing is saved.
		if(v==btn9){Intent myintent=new Intent(this,QuestionRateActivity.class);
        startActivity(myintent);}
		if(v==btn10){Intent myintent=new Intent(this,QuestionDauerActivity.class);
        startActivity(myintent);}
		if(v==btn11){Intent myintent=new Intent(this,QuestionLautstaerkeActivity.class);
        startActivity(myintent);}
        // Writes the defaults used in onCreate back to storage and to the statics: rate 15000,
        // duration 3000, sensitivity 0 with progress 50, and both first check boxes true. The
        // vibrate boxes and the language stay as they are.
        if(v==btn12){
            rate=15000;
            dauer=3000;
            empfindlichkeit=0;
            progress2=50;
            myeditor.putLong("rate", rate);
            myeditor.putLong("dauer", dauer);
            myeditor.putInt("empfindlichkeit",empfindlichkeit);
            myeditor.putInt("progress",progress2);
            myeditor.putInt("spinner1_pos",0);
            myeditor.putInt("spinner2_pos",1);
            taschenmodus=true;
            myeditor.putBoolean("taschenmodus",taschenmodus);
            musik=true;
            myeditor.putBoolean("musik",musik);
            myeditor.apply();
            // Moving the controls keeps the screen in line with storage. setSelection goes through
            // onItemSelected, which stores the same values again, and setProgress only refreshes
            // the fields, because nothing is saved until a drag ends.
            spinner1.setSelection(0);
            spinner2.setSelection(1);
            sb1.setProgress(50);
            // apply updates the in-memory preferences at once, so these reads already return the
            // values just written.
            cb2.setChecked(shpref.getBoolean("taschenmodus",true));
            cb3.setChecked(shpref.getBoolean("musik",true));
        }
		if(v==cb2&&cb2.isChecked()){taschenmodus=true;myeditor.putBoolean("taschenmodus", taschenmodus);myeditor.apply();}
		if(v==cb2&&!cb2.isChecked()){taschenmodus=false;myeditor.putBoolean("taschenmodus", taschenmodus);myeditor.apply();}
		if(v==cb3&&cb3.isChecked()){musik=true;myeditor.putBoolean("musik", musik);myeditor.apply();}
		if(v==cb3&&!cb3.isChecked()){musik=false;myeditor.putBoolean("musik", musik);myeditor.apply();}
		// Checking either vibrate box saves its flag and moves a silent phone to vibrate;
		// unchecking moves vibrate back to silent. A ringer in normal mode is left untouched in
		// both cases.
		if(v==cb4&&cb4.isChecked()){myeditor.putBoolean("vibrieren",true);myeditor.apply();
			if(amanager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);}}
		if(v==cb4&&!cb4.isChecked()){myeditor.putBoolean("vibrieren",false);myeditor.apply();
			if(amanager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);}}
		if(v==cb5&&cb5.isChecked()){myeditor.putBoolean("vibrieren2",true);myeditor.apply();
			if(amanager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);}}
		if(v==cb5&&!cb5.isChecked()){myeditor.putBoolean("vibrieren2",false);myeditor.apply();
			if(amanager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);}}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps 0..100 onto -10000..10000 in steps of 200; for example, progress 75 gives
		// (75-50)*200 = 5000, and progress 50 gives 0.
		empfindlichkeit=(progress-50)*200;
        progress2=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saving only when the drag ends means one write per gesture instead of one per step;
		// values set through setProgress sit in the fields and are stored here only after a later
		// touch.
		myeditor.putInt("empfindlichkeit",empfindlichkeit);
        myeditor.putInt("progress", progress2);
		myeditor.apply();
	}

}
