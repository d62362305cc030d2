package ch.dalnetec.volumeswitcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class HelpActivity extends Activity implements View.OnTouchListener {
    /**
     * The distance is in pixels and the velocity in pixels per second, as onFling reports them.
     */
    int SWIPE_MIN_DISTANCE = 120;
    int SWIPE_THRESHOLD_VELOCITY = 200;
    ViewFlipper vf;
    GestureDetector gDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        gDetector = new GestureDetector(getApplicationContext(), new SwipeDetector());
        vf = (ViewFlipper) findViewById(R.id.view_flipper);
        vf.setOnTouchListener(this);
    }

    //Wird aufgerufen, wenn eine Berührung erkannt wird
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gDetector.onTouchEvent(event);
        // Every touch is consumed so the detector gets the whole gesture, including ACTION_DOWN.
        // Without it, onFling would never fire.
        return true;
    }

    class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        //Wertet eine Wischbewegung aus und blättert entsprechend
        public boolean onFling(MotionEvent moev1, MotionEvent moev2, float geschwX, float geschwY) {
            // Example: a fling from x=500 to x=350 covers 150 px, more than 120, and counts as
            // right-to-left if it is faster than 200 px/s. Any exception is swallowed and the
            // fling is treated as not handled.
            try {
                //Nur reagieren, wenn die Bewegung lang und schnell genug war
                if (moev1.getX() - moev2.getX() > SWIPE_MIN_DISTANCE && Math.abs(geschwX) > SWIPE_THRESHOLD_VELOCITY) {
                    //Wird ausgeführt, wenn die Bewegung schnell genug und von rechts nach links war
                    vf.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out));
                    // On the last page, a further swipe opens MainActivity instead of letting
                    // ViewFlipper wrap around to the first page.
                    if (vf.getDisplayedChild() == (vf.getChildCount() - 1)) { //Home Button statt next, wenn letztes Flipper View angezeigt wird
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    } else {
                        vf.showNext();
                    }
                    return true;

                } else if (moev2.getX() - moev1.getX() > SWIPE_MIN_DISTANCE && Math.abs(geschwX) > SWIPE_THRESHOLD_VELOCITY) {
                    //Wird ausgeführt, wenn die Bewegung schnell genug und von links nach rechts war
                    vf.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out));
                    // On the first page, ViewFlipper wraps around to the last page.
                    vf.showPrevious();
                    return true;
                }
            } catch (Exception e) {
                //Nichts tun
            }
            // Short, slow or vertical flings are not handled.
            return false;
        }
    }
}
