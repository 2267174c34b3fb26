/*
 * Shows a full-screen start screen whose one button, drawn in a font read from the app's assets,
 * starts SecondActivity when tapped.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Start screen: its button opens SecondActivity.
 */
public class MainActivity extends Activity {

	/**
	 * Refers to this activity itself, so the anonymous click listener can start the next screen
	 * through it.
	 */
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fullscreen flag is set before setContentView, so the layout is laid out without the
		// status bar from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		Button start = (Button) this.findViewById(R.id.start);
		start.setTypeface(Typeface.createFromAsset(getAssets(), "f.ttf"));
		start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				context.startActivity(new Intent(context, SecondActivity.class));
			}
		});
	}
}
