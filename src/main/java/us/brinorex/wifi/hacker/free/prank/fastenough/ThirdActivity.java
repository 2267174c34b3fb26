/*
 * Shows a made-up password for the SSID passed in the "ssid" extra. The password is random text
 * created in each onCreate and shown as only its first three characters until the result button is
 * tapped. Until the user accepts the rating prompt, each tap opens that prompt; after that, each
 * tap shows an ad instead. The app's private SharedPreferences keep the flag recording that
 * acceptance. The menu offers the same share and about actions as SecondActivity.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ThirdActivity extends Activity {

	Context context = this;
	/**
	 * Static, but reassigned in every onCreate; read by the result button and by showRatingDialog.
	 */
	static SharedPreferences prefs;
	
	private StartAppAd ad = new StartAppAd(this);

	private void refreshAd() {
		ad.showAd();
		ad.loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.third);

		prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);

		// The caller must supply the "ssid" extra; crackNetwork in SecondActivity does so.
		String ssid = this.getIntent().getStringExtra("ssid");

		// Names over 15 characters are cut to 13 plus "...", so a 20-character SSID shows as 16
		// characters.
		if (ssid.length() > 15) {
			ssid = ssid.substring(0, 13) + "...";
		}

		Button again = (Button) this.findViewById(R.id.again);
		Typeface tf_oden = Typeface.createFromAsset(getAssets(), "f.ttf");
		again.setTypeface(tf_oden);

		Button more = (Button) this.findViewById(R.id.more);
		more.setTypeface(tf_oden);

		TextView info = (TextView) this.findViewById(R.id.info);
		info.setTypeface(tf_oden);
		info.setText("Password to " + ssid + ":");

		final Button result = (Button) this.findViewById(R.id.result);

		// A 40-bit random value written in base 32, five bits per digit, gives up to 8 digits from
		// 0-9 and A-V after upper-casing; for example 2^40 - 1 becomes "VVVVVVVV".
		final String password = new BigInteger(40, new SecureRandom()).toString(32).toUpperCase();
		
		result.setText(password.substring(0, 3) + "...");

		result.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The "rrr" flag stays false until the rating dialog's OK button sets it.
				if (!prefs.getBoolean("rrr", false)) {
					showRatingDialog();
				} else {
					refreshAd();
				}

				// The full password is revealed on every tap, whatever the user picks in the
				// dialog.
				result.setText(password);
			}
		});

		again.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starts MainActivity on top, leaving this screen in the back stack.
				context.startActivity(new Intent(context, MainActivity.class));
			}
		});

		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher"));
					startActivity(browserIntent);
				} catch (Exception e) {
					refreshAd();
				}
			}
		});
	}
	
	/**
	 * "No" only shows an ad and leaves the flag false, so the next tap asks again. "OK" opens this
	 * app's store page and then sets the flag.
	 */
	public void showRatingDialog() {
		new AlertDialog.Builder(context).setTitle("Rating").setMessage("Please rate this app").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	refreshAd();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
					context.startActivity(browserIntent);
				} catch (Exception e) {
					refreshAd();
				}
            	
            	// Written after the try block, so the flag is set even when the store page fails
            	// to open.
            	SharedPreferences.Editor prefsEditor = prefs.edit();
            	prefsEditor.putBoolean("rrr", true);
                prefsEditor.commit();
            }
        }).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		    // Same share flow as in SecondActivity: a plain-text store link with the app name as
		    // the subject.
		    case R.id.share:
		    	try {
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				} catch (Exception e) {
					refreshAd();
				}
		    	
		        return true;
		    case R.id.about:
		    	new AlertDialog.Builder(context).setTitle("About").setCancelable(false).setMessage("This app is a simulator of Wifi Hacker. You can say to your friends that you can break into any Wifi network and get Wifi password!")
		        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	refreshAd();
					}
				}).show();
		    	
		        return true;    
		    default:
		        return super.onOptionsItemSelected(item);
		}
	}
}
