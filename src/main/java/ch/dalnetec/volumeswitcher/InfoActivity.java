/*
 * Shows the info screen. When its single wired button is tapped, it hands an email draft with a
 * fixed recipient, a fixed subject and an empty body to an app the user picks.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class InfoActivity extends Activity implements View.OnClickListener {

    Button btn15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        btn15 = (Button) findViewById(R.id.button15);
        btn15.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == btn15){
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            email.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@apps.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "Questions, Suggestions or Critiques (Ringtone Adjuster)");
            email.putExtra(Intent.EXTRA_TEXT, "");
            // Wrapping the intent in a chooser makes the user pick an app every time instead of
            // using a stored default.
            startActivity(Intent.createChooser(email, "send email"));
        }
    }
}
