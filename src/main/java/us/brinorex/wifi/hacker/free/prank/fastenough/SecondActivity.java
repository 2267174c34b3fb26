/*
 * Lists nearby Wi-Fi networks from a scan and runs a timed fake cracking sequence for the tapped
 * one. onCreate turns Wi-Fi on if needed, registers ScanResultReceiver and starts a scan behind a
 * progress dialog. Each scan broadcast dismisses that dialog, merges unseen SSIDs into networks
 * and rebuilds the WifiListAdapter. A tap in the list calls crackNetwork, whose background thread
 * advances the shared progress counter every four seconds and posts dialog updates to the UI
 * thread, ending by opening ThirdActivity with the chosen SSID. Many failures fall back to showing
 * an interstitial ad through refreshAd.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends Activity {

	WifiManager wifiManager;
	ScanResultReceiver scanReceiver;
	ProgressDialog scanDialog;
	ListView networkList;
	WifiListAdapter adapter;
	ProgressDialog connectDialog;
	StringBuilder scanLog = new StringBuilder();
	/**
	 * Anonymous listeners use this field because inside them "this" would be the listener, not the
	 * activity.
	 */
	Context context = this;
	private final Handler handler = new Handler();

	/**
	 * Set only after the scan starts in onCreate, then handed to WifiListAdapter, which casts it
	 * back to SecondActivity to call crackNetwork on a row tap.
	 */
	public SecondActivity self = null;
	/**
	 * Kept in step with ssids: every entry added here has its SSID added there, and neither list
	 * is ever cleared, so results build up across refreshes.
	 */
	public ArrayList<WifiNetwork> networks = new ArrayList<WifiNetwork>();
	ArrayList<String> ssids = new ArrayList<String>();

	Handler uiHandler = new Handler();
	/**
	 * Shared between the worker thread in crackNetwork and the runnables it posts; each runnable
	 * reads the value when it runs, not when it was posted.
	 */
	int progress = 0;
	
	private StartAppAd ad = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.second);
		
		Typeface tf_oden = Typeface.createFromAsset(getAssets(), "f.ttf");

		TextView info = (TextView) this.findViewById(R.id.info);
		info.setTypeface(tf_oden);

		Button more = (Button) this.findViewById(R.id.more);
		more.setTypeface(tf_oden);
		more.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// If no installed app handles the market: URI, startActivity throws and an ad is
				// shown instead.
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:SamplePublisher"));
					startActivity(browserIntent);
				} catch (Exception e) {
					refreshAd();
				}
			}
		});
		
		try {
			wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			scanReceiver = new ScanResultReceiver();
			// Registered before startScan so the first results broadcast reaches the receiver.
			registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
			
			wifiManager.startScan();
			self = this;
			
			// The receiver dismisses this dialog when results arrive; if no broadcast comes, it
			// stays up.
			scanDialog = ProgressDialog.show(this, "Searching...", "Please wait...", false);
			networkList = (ListView) this.findViewById(R.id.networks);
		} catch (Exception e) {
			refreshAd();
		}		
		
		Button refresh = (Button) this.findViewById(R.id.refresh);
		refresh.setTypeface(tf_oden);
		refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reassigns scanDialog, so the receiver always dismisses the dialog from the most
				// recent scan.
				wifiManager.startScan();
				scanDialog = ProgressDialog.show(context, "Scanning", "please wait...", false);
			}
		});		
	}
	
	/**
	 * Shows the ad that is currently loaded, then loads the next one for a later call.
	 */
	private void refreshAd() {
		ad.showAd();
		ad.loadAd();
	}
	
	@Override
	protected void onPause() {
		// Paired with the registration in onResume so the receiver only runs while the activity is
		// in the foreground.
		unregisterReceiver(scanReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(scanReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		super.onResume();
	}

	// Shows a staged fake progress dialog, then opens the result screen for the chosen network
	public void crackNetwork(int which) {
		// The row position from WifiListAdapter indexes networks directly; it is held in a final
		// local so the posted runnable can use it after the method returns.
		final WifiNetwork network = networks.get(which);
		// Indeterminate and not cancelable, so the user cannot close it while the staged messages
		// play out.
		connectDialog = ProgressDialog.show(context, "Please wait", "Checking security level...", true, false);
		progress = 0;
		new Thread(new Runnable() {
			public void run() {
				// The loop runs four times, four seconds apart: messages change at 4, 8 and 12
				// seconds, and at 16 seconds the dialog closes and ThirdActivity opens.
				while (progress < 4) {
					try {
						Thread.sleep(4000);
						progress++;
						// Dialog changes must run on the main thread; uiHandler was created there
						// when the activity was constructed.
						uiHandler.post(new Runnable() {
							public void run() {
								// If the dialog is gone, that step and the final launch are
								// skipped.
								if(connectDialog != null && connectDialog.isShowing()) {
									if(progress == 1) {
										connectDialog.setMessage("Transfering data packets...");
										refreshAd();
									} else if(progress == 2) {
										connectDialog.setMessage("Hacking with brutal force...");
									} else if(progress == 3) {
										connectDialog.setMessage("Decompiling password...");
									} else {
										connectDialog.dismiss();
										
										// Avoids starting the result screen from an activity that
										// is already closing.
										if (!((Activity) context).isFinishing()) {
											context.startActivity(new Intent(context, ThirdActivity.class)
											.putExtra("ssid", network.getSsid()));
										}
									}
								}
							}});
					} catch (Exception e) {
						refreshAd();
					}
				}
			}
		}).start();
	}

	class ScanResultReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			scanLog = new StringBuilder();
			List<ScanResult> scanResults = wifiManager.getScanResults();
			
			try {
				// Dismissing can throw if the dialog's window is gone, so the failure is swallowed
				// and the list still updates.
				if(scanDialog != null && scanDialog.isShowing()) {
					scanDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
			
			for (int i = 0; i < scanResults.size(); i++) {
				// Duplicates are judged by SSID alone: several access points sharing a name show
				// once, keeping the level of the first result seen.
				if (!ssids.contains(scanResults.get(i).SSID)) {
					WifiNetwork net = new WifiNetwork();
					net.setSsid(scanResults.get(i).SSID);
					net.setLevel(scanResults.get(i).level);
					networks.add(net);
					ssids.add(scanResults.get(i).SSID);	
				}
			}
			
			// Nothing found: show a placeholder network so the list is never empty
			if (ssids.isEmpty()) {
				// Once added, the placeholder's SSID sits in ssids, so it stays in the list after
				// later scans.
				WifiNetwork net = new WifiNetwork();
				net.setSsid("HOTSPOT 24/7");
				net.setLevel(-40);
				networks.add(net);
				ssids.add("HOTSPOT 24/7");
			}
			
			// A fresh adapter is built on each broadcast over the same networks list.
			adapter = new WifiListAdapter(self, networks, c.getResources());
			networkList.setAdapter(adapter);
		}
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
		    // Shares a store link built from this app's package name; a failure to show the
		    // chooser shows an ad instead.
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
		    	// Not cancelable, so only the OK button closes it, and that button also shows an
		    	// ad.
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
