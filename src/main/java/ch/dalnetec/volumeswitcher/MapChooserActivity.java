/*
 * Offers three buttons that open Map1Activity, Map2Activity or Map3Activity, plus three text
 * fields whose contents are kept between runs. When an editor action fires on a field, its text is
 * saved to shared preferences under "et1", "et2" or "et3". onCreate writes the saved text back
 * into each field, or an empty string when nothing is stored.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MapChooserActivity extends Activity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	Button btn6;
	Button btn7;
	Button btn8;
	EditText et1;
	EditText et2;
	EditText et3;
	SharedPreferences shpref;
	SharedPreferences.Editor myeditor;
	String vssettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_map_chooser);
		shpref = getSharedPreferences(vssettings, MODE_PRIVATE);
		myeditor = shpref.edit();
		btn6 = (Button) findViewById(R.id.button6);
		btn7 = (Button) findViewById(R.id.button7);
		btn8 = (Button) findViewById(R.id.button8);

		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);

		et1 = (EditText) findViewById(R.id.editText1);
		et2 = (EditText) findViewById(R.id.editText2);
		et3 = (EditText) findViewById(R.id.editText3);

		et1.setOnEditorActionListener(this);
		et2.setOnEditorActionListener(this);
		et3.setOnEditorActionListener(this);
		et1.setText(shpref.getString("et1", ""));
		et2.setText(shpref.getString("et2", ""));
		et3.setText(shpref.getString("et3", ""));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.map_chooser, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so each button opens its own map screen and any other
		// view starts nothing.
		if (v == btn6) {
			Intent intent = new Intent(this, Map1Activity.class);
			startActivity(intent);
		}
		if (v == btn7) {
			Intent intent = new Intent(this, Map2Activity.class);
			startActivity(intent);
		}
		if (v == btn8) {
			Intent intent = new Intent(this, Map3Activity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the field that fired the action is saved, and apply writes in the background; text
		// typed without an editor action is not kept.
		if (v == et1) {
			myeditor.putString("et1", et1.getText().toString());
			myeditor.apply();
		}
		if (v == et2) {
			myeditor.putString("et2", et2.getText().toString());
			myeditor.apply();
		}
		if (v == et3) {
			myeditor.putString("et3", et3.getText().toString());
			myeditor.apply();
		}
		// Returning false lets the field's default action run after the text is saved.
		return false;
	}
}
