/*
 * Robolectric tests of the main screen's options menu against the local ApiStub server: software
 * update, blacklist download into DB, the keylist's incremental request, DB duplicates, feedback,
 * about and share. Each test gets a MainActivity set up after the stub is listening and
 * phone-state permission is granted. Served values such as version 2.0 and server ids 1 to 3 come
 * from the data files the stub reads.
 */
package cn.vellerex.kfzs.activity;

import static cn.vellerex.kfzs.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import cn.vellerex.kfzs.TestApp;
import cn.vellerex.kfzs.tool.BlackListBean;
import cn.vellerex.kfzs.tool.DB;
import cn.vellerex.kfzs.tool.KeylistNet;
import cn.vellerex.kfzs.tool.ScanResult;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		TestApp.startStub();
		TestApp.grantPhoneState();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void softwareUpdateOffersTheNewerVersionAndOkOpensItsDownload() throws Exception {
		TestApp.pressMenu(main, R.string.menuupdate);
		// The update check answers off the main thread, so the dialog only appears after waitFor
		// has idled the looper.
		TestApp.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		// The title string holds an X that is replaced by the served version.
		assertEquals(main.getString(R.string.tishi_upgrade).replace("X", "2.0"), shadowOf(upgrade).getTitle().toString());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://api.example:8080/download/app-2.0.apk", download.getDataString());

		// An answer without the url is dropped, not handed on to crash the main thread.
		main.response(List.of(new JSONObject("{\"version\":\"3.0\"}")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Server ids of every saved entry; the TreeSet sorts and merges them, so assertions compare
	 * stable strings such as "[1, 2, 3]".
	 */
	private TreeSet<Integer> serverIds() {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (BlackListBean blb : new DB(app()).get()) {
			ids.add(blb.server_id);
		}
		return ids;
	}

	private void updateBlacklist() {
		ShadowToast.reset();
		TestApp.pressMenu(main, R.string.menuhmd);
		// Confirms the dialog that the blacklist item opens; the update then ends in a toast for
		// success or for network failure.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.waitFor("the update's toast", () -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void blacklistUpdateSavesTheServedEntriesOnceAndTheNextScanFlagsThem() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the update stops at the network-failure toast and saves nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		updateBlacklist();
		assertEquals(main.getString(R.string.netfail), ShadowToast.getTextOfLatestToast());
		assertEquals("[]", serverIds().toString());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// A second run still leaves exactly ids 1 to 3, because it asks only for ids above the
		// largest one saved, as the keylist test shows.
		for (int update = 0; update < 2; update++) {
			updateBlacklist();
			assertEquals(main.getString(R.string.updatesucess), ShadowToast.getTextOfLatestToast());
			assertEquals("[1, 2, 3]", serverIds().toString());
		}

		// The package asks only for VIBRATE, so its place in the malicious list comes from a
		// served blacklist entry, not from its permissions.
		TestApp.install("com.example.smstrojan", "短信木马", "android.permission.VIBRATE");
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		// ScanActivity finishes itself once the scan ends, after starting the results screen.
		TestApp.waitFor("the scan", scan::isFinishing);
		List<ScanResult> flagged = (List<ScanResult>) shadowOf(scan).getNextStartedActivity()
				.getSerializableExtra(ScanResultActivity.KEY_ANIMUS_SOFT);
		assertEquals("com.example.smstrojan", flagged.get(0).packageName);
	}

	@Test
	public void keylistAsksOnlyForEntriesAboveTheLargestSavedServerId() throws Exception {
		// With id 2 saved locally, the stub serves only ids above it, so id 1 never arrives and
		// the result is [2, 3].
		BlackListBean saved = new BlackListBean("com.example.smstrojan", "high", "");
		saved.server_id = 2;
		new DB(app()).save(saved);
		KeylistNet.update(app(), new HashMap<String, String>());
		assertEquals("[2, 3]", serverIds().toString());
	}

	@Test
	public void saveBySqlSkipsAServerIdAlreadySavedAndDelRemovesByServerId() {
		DB db = new DB(app());
		BlackListBean first = new BlackListBean("com.example.a", "high", "");
		BlackListBean again = new BlackListBean("com.example.b", "low", "");
		// Two different packages share server id 7: saveBySql returns false for the second one and
		// keeps the first.
		first.server_id = again.server_id = 7;
		assertTrue(db.saveBySql(first));
		assertFalse(db.saveBySql(again));
		assertEquals("com.example.a", db.get().get(0).package_name);
		assertEquals(1, db.get().size());
		// del takes the server id, not a row id.
		assertTrue(db.del(7));
		assertEquals(0, db.get().size());
	}

	@Test
	public void feedbackToastsSuccessAndFailureForAnEmptyText() throws Exception {
		TestApp.pressMenu(main, R.string.menufk);
		// The feedback screen is built from the intent the menu item started, as the system would
		// build it.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((EditText) feedback.findViewById(R.id.telid)).setText("13900001111");
		// A non-empty text and then an empty one: the stub rejects a blank KEY_INFO, so the second
		// post must show the failure toast.
		for (String text : new String[] { "扫描很快", "" }) {
			ShadowToast.reset();
			((EditText) feedback.findViewById(R.id.advanceid)).setText(text);
			feedback.findViewById(R.id.fgbutton).performClick();
			TestApp.waitFor("the feedback toast", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(text.isEmpty() ? "反馈失败,请重试" : "反馈成功", ShadowToast.getTextOfLatestToast());
		}
		// Only the accepted post is kept, and posts kept by earlier tests in this JVM are told
		// apart by this text and number.
		assertTrue(TestApp.kept("feedbackSave.do").stream()
				.anyMatch(post -> post.contains("KEY_INFO=扫描很快") && post.contains("KEY_RELATION=13900001111")));
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		TestApp.pressMenu(main, R.string.menuabout);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.app_name), shadowOf(about).getTitle().toString());
		// The X in the about text is replaced by the app's version name, 1.0 here.
		assertEquals(main.getString(R.string.about).replace("X", "1.0"), shadowOf(about).getMessage().toString());
	}

	@Test
	public void shareOffersAChooserForTheShareText() {
		TestApp.pressMenu(main, R.string.menufenx);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(main.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
