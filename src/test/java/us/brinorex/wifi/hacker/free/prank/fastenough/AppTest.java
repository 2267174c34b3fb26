/*
 * Robolectric tests drive each screen through shadowed platform services: which activity the
 * launcher resolves, how SecondActivity lists and refreshes scanned networks, how a tapped row
 * leads to ThirdActivity, how ThirdActivity shows the password and asks for a rating, the shared
 * store and menu actions, and the wallpaper service declaration. Helpers put scan results on the
 * WifiManager shadow before an activity is created, then idle the main looper so posted work has
 * run before anything is asserted. Tests read the activities' package-visible fields networkList,
 * scanDialog and connectDialog directly.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String PACKAGE = "us.brinorex.wifi.hacker.free.prank.fastenough";
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = app.getSystemService(WifiManager.class);

	/**
	 * Only SSID and level are set; every other ScanResult field keeps its default, which is all
	 * the listing code under test reads.
	 */
	private static ScanResult scan(String ssid, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		return result;
	}

	/**
	 * Runs every task queued on the main looper, so broadcasts, dialog dismissals and other posted
	 * work have happened before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scan results must be on the shadow before setup, because the activity starts its scan while
	 * being created, started and resumed; the idle then delivers them.
	 */
	private ActivityController<SecondActivity> second(ScanResult... results) {
		shadowOf(wifi).setScanResults(Arrays.asList(results));
		ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
		idle();
		return controller;
	}

	/**
	 * Passing a null convertView makes the adapter build a fresh row each call, so no state leaks
	 * between rows that are checked.
	 */
	private static View row(SecondActivity activity, int position) {
		return activity.networkList.getAdapter().getView(position, null, activity.networkList);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the row's signal drawable was created from, so it can be compared
	 * with R.drawable constants.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.signalicon)).getDrawable()).getCreatedFromResId();
	}

	private static ThirdActivity third(String ssid) {
		return Robolectric.buildActivity(ThirdActivity.class, new Intent().putExtra("ssid", ssid)).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees the next started
	 * activity, or null when none is left.
	 */
	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMainActivityWhoseButtonStartsTheScan() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
		assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.start).performClick();
		assertEquals(SecondActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void scanTurnsWifiOnListsEachNetworkOnceAndRefreshes() {
		wifi.setWifiEnabled(false);
		// Two "Home" results with levels -40 and -90 must give a single row.
		ActivityController<SecondActivity> controller = second(scan("Home", -40), scan("Home", -90), scan("Cafe", -70));
		SecondActivity activity = controller.get();
		assertTrue(wifi.isWifiEnabled());
		assertFalse(activity.scanDialog.isShowing());

		// The new results are set before the click, so the scan started by refresh reads them; the
		// Scanning dialog stays up until idle delivers them.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe", -70), scan("Office", -60)));
		activity.findViewById(R.id.refresh).performClick();
		assertEquals("Scanning", shadowOf(activity.scanDialog).getTitle());
		assertTrue(activity.scanDialog.isShowing());
		idle();
		assertFalse(activity.scanDialog.isShowing());
		// Rows are kept and merged: Home and Cafe from the first scan plus Office from the second
		// make 3, and Home still shows z5 from its -40 reading.
		assertEquals(3, activity.networkList.getAdapter().getCount());
		assertEquals("Home", text(row(activity, 0), R.id.text));
		assertEquals(R.drawable.z5, icon(row(activity, 0)));
		assertEquals("Office", text(row(activity, 2), R.id.text));

		// Pausing must unregister the scan receiver, or results would still be delivered to a
		// paused screen.
		controller.pause();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
	}

	@Test
	public void emptyScanListsTheHotspotRow() {
		// With no results set, the broadcast is sent by hand; an empty scan then still yields
		// exactly one row, the hotspot entry.
		SecondActivity activity = second().get();
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		assertEquals(1, activity.networkList.getAdapter().getCount());
		assertEquals("HOTSPOT 24/7", text(row(activity, 0), R.id.text));
	}

	@Test
	public void rowsCutLongNamesAndPickTheIconBySignalBand() {
		// -49 and -50 fall on either side of the z5/z4 edge, and -65, -80 and -95 land in z3, z2
		// and z1; the 17-character name is kept whole while the 18-character one becomes its first
		// 14 characters plus three dots.
		SecondActivity activity = second(scan("Seventeen-chars17", -49), scan("Eighteen-chars-18x", -50),
				scan("c", -65), scan("d", -80), scan("e", -95)).get();
		int[] icons = { R.drawable.z5, R.drawable.z4, R.drawable.z3, R.drawable.z2, R.drawable.z1 };
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], icon(row(activity, i)));
		}
		assertEquals("Seventeen-chars17", text(row(activity, 0), R.id.text));
		assertEquals("Eighteen-chars...", text(row(activity, 1), R.id.text));
	}

	@Test
	public void tappingARowCracksItThenOpensTheResult() throws InterruptedException {
		// Row 1 is "Cafe", so the started intent must carry that SSID rather than the first row's.
		SecondActivity activity = second(scan("Home", -40), scan("Cafe", -70)).get();
		row(activity, 1).performClick();
		assertEquals("Checking security level...", shadowOf(activity.connectDialog).getMessage());
		// The crack finishes in real time, not just on the looper, so the loop sleeps between
		// idles, giving up after 100 × 250 ms = 25 seconds.
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(250);
			idle();
		}
		Intent result = started(activity);
		assertEquals(ThirdActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Cafe", result.getStringExtra("ssid"));
		assertFalse(activity.connectDialog.isShowing());
	}

	@Test
	public void resultShowsThePasswordAndAsksForARatingUntilOk() {
		ThirdActivity activity = third("Home");
		assertEquals("Password to Home:", text(activity.getWindow().getDecorView(), R.id.info));
		TextView result = activity.findViewById(R.id.result);
		String hint = result.getText().toString();
		// Before a tap the result shows three characters from 0-9 or A-V followed by "..."; the
		// tap reveals a longer text starting with the same three.
		assertTrue(hint.matches("[0-9A-V]{3}\\.\\.\\."));
		result.performClick();
		assertTrue(result.getText().toString().startsWith(hint.substring(0, 3)));
		assertTrue(result.getText().length() > 3);

		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rating", shadowOf(rating).getTitle());
		// The positive button opens the store page for this package; after the reset a further tap
		// shows no dialog, so OK ends the prompting.
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + PACKAGE, started(activity).getDataString());
		ShadowAlertDialog.reset();
		result.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingNoLetsTheDialogComeBack() {
		ThirdActivity activity = third("Home");
		activity.findViewById(R.id.result).performClick();
		// Unlike OK, the negative button does not stop the prompt, so the next tap on the result
		// brings the Rating dialog back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.result).performClick();
		assertEquals("Rating", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void resultCutsNamesOverFifteenCharacters() {
		assertEquals("Password to Fifteen-chars15:", text(third("Fifteen-chars15").getWindow().getDecorView(), R.id.info));
		// Fifteen characters are shown whole; "Sixteen-chars-16" is cut to its first 13 characters
		// plus "...".
		assertEquals("Password to Sixteen-chars...:", text(third("Sixteen-chars-16").getWindow().getDecorView(), R.id.info));
	}

	@Test
	public void againStartsTheStartScreen() {
		ThirdActivity activity = third("Home");
		activity.findViewById(R.id.again).performClick();
		assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void moreOpensThePublishersStoreSearchOnEachScreen() {
		// Both screens share the id "more", so one loop checks that each opens the same publisher
		// search.
		for (Activity activity : new Activity[] { second().get(), third("Home") }) {
			activity.findViewById(R.id.more).performClick();
			assertEquals("market://search?q=pub:SamplePublisher", started(activity).getDataString());
		}
	}

	@Test
	public void menuSharesTheStoreLinkAndShowsAbout() {
		for (Activity activity : new Activity[] { second().get(), third("Home") }) {
			// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill, since
			// there is no action bar to inspect.
			Menu menu = new PopupMenu(activity, null).getMenu();
			activity.onCreateOptionsMenu(menu);
			assertNotNull(menu.findItem(R.id.share));
			assertNotNull(menu.findItem(R.id.about));
			shadowOf(activity).clickMenuItem(R.id.share);
			// The started intent is a chooser; the actual share intent with text and subject sits
			// inside it under EXTRA_INTENT.
			Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
			shadowOf(activity).clickMenuItem(R.id.about);
			assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}

	@Test
	public void wallpaperServiceHandsOutAnEngineAndIsDeclaredAsAWallpaper() throws Exception {
		// Besides handing out an engine, the service must be declared with the BIND_WALLPAPER
		// permission and wallpaper metadata, and be the only service answering the wallpaper
		// interface intent.
		assertNotNull(Robolectric.setupService(PrankWallpaperService.class).onCreateEngine());
		ServiceInfo info = app.getPackageManager().getServiceInfo(
				new ComponentName(app, PrankWallpaperService.class), PackageManager.GET_META_DATA);
		assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
		assertTrue(info.metaData.containsKey(WallpaperService.SERVICE_META_DATA));
		assertEquals(1, app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0).size());
	}
}
