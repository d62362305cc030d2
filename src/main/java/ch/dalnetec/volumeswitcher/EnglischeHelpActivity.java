/*
 * Shows help pages in a ViewFlipper and turns horizontal flings into page changes. Every touch on
 * the flipper goes to a GestureDetector, whose SwipeDetector switches the page with slide
 * animations. A leftward fling on the last page opens MainActivity instead.
 */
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

public class EnglischeHelpActivity extends Activity implements View.OnTouchListener{

	ViewFlipper vf;
	int SWIPE_MIN_DISTANCE = 120;
	int SWIPE_THRESHOLD_VELOCITY = 200;
	GestureDetector gdetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_englische_help);
		

		gdetector = new GestureDetector(getApplicationContext(),new SwipeDetector());
		// Get reference of XML layout
		vf = (ViewFlipper) findViewById(R.id.view_flipper);
		vf.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		gdetector.onTouchEvent(event);
		// Returning true keeps the gesture's later move and up events coming, and the detector
		// needs them to recognise a fling.
		return true; 
	}

	class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent moev1, MotionEvent moev2,
				float geschwX, float geschwY) {
			try {
				// A leftward fling must travel more than 120 px and move faster than 200 px/s
				// horizontally; for example, going from x=400 to x=250 covers 150 px and advances
				// the page.
				if ((moev1.getX() - moev2.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(geschwX) > SWIPE_THRESHOLD_VELOCITY) {
					vf.setInAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.right_in));
					vf.setOutAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.left_out));
					// On the last child, MainActivity is started and this activity is not
					// finished.
					if(vf.getDisplayedChild() == (vf.getChildCount() - 1)){
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                       	                startActivity(intent);
					} else {
					vf.showNext();
					}
					return true;

	} else if ((moev2.getX() - moev1.getX()) > SWIPE_MIN_DISTANCE
			&& Math.abs(geschwX) > SWIPE_THRESHOLD_VELOCITY) {
		vf.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.left_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.right_out));

		// ViewFlipper wraps around, so on the first page this shows the last page.
		vf.showPrevious();
		return true;
	}

} catch (Exception e) {
}

// Flings that are too short, too slow or vertical are left unhandled.
return false;
}
}
}
