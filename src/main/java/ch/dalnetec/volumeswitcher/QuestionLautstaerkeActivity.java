/*
 * Shows the activity_question_lautstaerke layout as a full screen without a title bar.
 */
package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class QuestionLautstaerkeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question_lautstaerke);
    }
}
