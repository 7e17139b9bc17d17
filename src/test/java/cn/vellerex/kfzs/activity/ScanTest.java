/*
 * Robolectric tests of the scan flow. ScanActivity walks the installed apps on its own thread,
 * then passes four ScanResult lists in an intent to ScanResultActivity, whose app rows open
 * ScanResultDetailActivity. Every test starts from the same fake apps, one blacklisted through DB
 * and the others picked for the permissions they request. scanToTheEnd runs a full scan, checks
 * the scan screen while it runs and once it finishes, and returns the intent that the results
 * screen receives.
 */
package cn.vellerex.kfzs.activity;

import static cn.vellerex.kfzs.TestApp.app;
import static cn.vellerex.kfzs.TestApp.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.kfzs.TestApp;
import cn.vellerex.kfzs.tool.BlackListBean;
import cn.vellerex.kfzs.tool.DB;
import cn.vellerex.kfzs.tool.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	private static final String SMS = "android.permission.SEND_SMS";

	@Before
	public void installApps() {
		// The DB entry, not the harmless VIBRATE permission, puts fakepay among the malicious
		// apps.
		new DB(app()).save(new BlackListBean("com.example.fakepay", "high", "扣费"));
		install("com.example.fakepay", "假支付", "android.permission.VIBRATE");
		install("com.example.sms", "短信", SMS);
		install("com.example.contacts", "通讯录", "android.permission.READ_CONTACTS");
		// There are 16 permissions in all, two of them high-risk, and the detail test expects both
		// of them to be listed.
		install("com.example.many", "权限多", permissions("android.permission.CAMERA", "android.permission.READ_SMS"));
		// SEND_SMS and more than 15 permissions: listed for SMS only, as ScanResult.equals finds it there.
		install("com.example.smsmany", "短信权限多", permissions(SMS));
		// No permission array, and last in the scan's order: the scan must still reach its end.
		install("com.example.quiet", "无权限");
	}

	/**
	 * Pads the given permissions with made-up ones up to 16 entries; for example, two risky ones
	 * are followed by P2 to P15.
	 */
	private static String[] permissions(String... risky) {
		List<String> all = new ArrayList<String>(List.of(risky));
		for (int i = all.size(); i < 16; i++) {
			all.add("com.example.permission.P" + i);
		}
		return all.toArray(new String[0]);
	}

	private static Intent scanToTheEnd() throws InterruptedException {
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		ListView rows = (ListView) scan.findViewById(R.id.scan_list);
		int shown = rows.getAdapter().getCount();
		// The scan thread goes on meanwhile, but rows are added on the main thread alone.
		Thread.sleep(300);
		// Equal counts show that no row was added straight from the scan thread.
		assertEquals(shown, rows.getAdapter().getCount());
		TestApp.waitFor("the end of the scan", scan::isFinishing);
		// The summary and the 100 percent progress are checked only after the activity has
		// finished.
		assertEquals(app().getString(R.string.scan_result).replace("X", "7").replace("Y", "4"), text(scan, R.id.scan_result));
		assertEquals(app().getString(R.string.scaning).replace("X", "100"), text(scan, R.id.scaning));
		assertEquals(7, rows.getAdapter().getCount());
		// The last started activity is the results screen, which carries the four lists as
		// serializable extras.
		return shadowOf(scan).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the package names of one section; the TreeSet sorts them, so the scan's order does
	 * not matter.
	 */
	private static TreeSet<String> packages(Intent results, String key) {
		TreeSet<String> packages = new TreeSet<String>();
		for (ScanResult result : (List<ScanResult>) results.getExtras().getSerializable(key)) {
			packages.add(result.packageName);
		}
		return packages;
	}

	@Test
	public void scanEndsInTheResultsWithEachAppInItsSection() throws Exception {
		Intent results = scanToTheEnd();
		assertEquals(ScanResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("[com.example.fakepay]", packages(results, ScanResultActivity.KEY_ANIMUS_SOFT).toString());
		assertEquals("[com.example.sms, com.example.smsmany]", packages(results, ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_SMS).toString());
		assertEquals("[com.example.contacts]", packages(results, ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_PHONE).toString());
		assertEquals("[com.example.many]", packages(results, ScanResultActivity.KEY_DANGER_SOFT).toString());
	}

	@Test
	public void backLeavesTheScanAndStopOpensThePartialResults() throws Exception {
		// Enough apps that the scan lasts some seconds, even while the first activity of a JVM loads.
		for (int i = 0; i < 40; i++) {
			install("com.example.sms" + i, "短信" + i, SMS);
		}
		ActivityController<ScanActivity> leaving = Robolectric.buildActivity(ScanActivity.class).setup();
		ScanActivity left = leaving.get();
		// Back finishes at once, and the rest of the lifecycle is then run so the destroy path
		// runs as well.
		left.findViewById(R.id.back).performClick();
		assertTrue(left.isFinishing());
		leaving.pause().stop().destroy();
		// Waits until no ScanThread is alive in the JVM, which shows that leaving ends the thread.
		TestApp.waitFor("the left scan's thread", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread instanceof ScanActivity.ScanThread));
		assertNull("the left scan opened the results", shadowOf(left).getNextStartedActivity());

		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scan.findViewById(R.id.stop).performClick();
		TestApp.waitFor("the stop", scan::isFinishing);
		Intent results = shadowOf(scan).getNextStartedActivity();
		assertEquals(ScanResultActivity.class.getName(), results.getComponent().getClassName());
		// 42 apps ask for SEND_SMS (the 40 added here plus sms and smsmany), so fewer than 42
		// shows the stop cut the scan short.
		assertTrue(packages(results, ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_SMS).size() < 42);
	}

	/**
	 * Renders each adapter row: a header row gives its textview's text, and an app row gives its
	 * name, a colon and the warning's text colour, for example the red colour value for the
	 * blacklisted app.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.textview);
			rows.add(text != null ? text.getText().toString() : ((TextView) row.findViewById(R.id.name)).getText()
					+ ":" + ((TextView) row.findViewById(R.id.warning)).getCurrentTextColor());
		}
		return rows;
	}

	@Test
	public void resultsShowTheSectionsAndATapOpensTheDetail() throws Exception {
		ScanResultActivity results = Robolectric.buildActivity(ScanResultActivity.class, scanToTheEnd()).setup().get();
		ListView list = (ListView) results.findViewById(R.id.listview);
		List<String> rows = rows(list);
		// The section header, the blacklisted app in red, then the next header, in the order
		// ScanResultActivity lays them out.
		assertEquals(List.of(app().getString(R.string.animus_soft), "假支付:" + app().getColor(R.color.red),
				app().getString(R.string.maybe_animus_soft)), rows.subList(0, 3));
		// Positions 3 and 4, between the two slices, hold the SMS section's apps, and only 短信 is
		// checked, by membership.
		assertEquals(List.of(app().getString(R.string.phone_soft), "通讯录:" + app().getColor(R.color.yellow),
				app().getString(R.string.danger_soft), "权限多:" + app().getColor(R.color.juhong)), rows.subList(5, 9));
		assertTrue(rows.contains("短信:" + app().getColor(R.color.zired)));

		// Position 1 is the blacklisted app's row, so the click opens its detail.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(ScanResultDetailActivity.class.getName(), detail.getComponent().getClassName());

		// Four empty lists, one per key, give the empty state: only the first header and one
		// placeholder row appear, with no other section.
		Bundle nothing = new Bundle();
		for (String key : new String[] { ScanResultActivity.KEY_ANIMUS_SOFT, ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_SMS,
				ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_PHONE, ScanResultActivity.KEY_DANGER_SOFT }) {
			nothing.putSerializable(key, new ArrayList<ScanResult>());
		}
		ScanResultActivity empty = Robolectric.buildActivity(ScanResultActivity.class,
				new Intent(app(), ScanResultActivity.class).putExtras(nothing)).setup().get();
		assertEquals(List.of(app().getString(R.string.animus_soft), "没有发现恶意软件"), rows((ListView) empty.findViewById(R.id.listview)));
	}

	private static ScanResultDetailActivity openDetail(String name) throws Exception {
		ScanResultActivity results = Robolectric.buildActivity(ScanResultActivity.class, scanToTheEnd()).setup().get();
		ListView list = (ListView) results.findViewById(R.id.listview);
		int position = rows(list).indexOf(name);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(ScanResultDetailActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
	}

	@Test
	public void detailShowsThePermissionCountAndTheHighRiskOnes() throws Exception {
		ScanResultDetailActivity detail = openDetail("权限多:" + app().getColor(R.color.juhong));
		assertEquals("权限多", text(detail, R.id.name));
		assertEquals("3.1", text(detail, R.id.version));
		assertEquals("/data/app/com.example.many.apk", text(detail, R.id.soft_neicun));
		// 16 permissions, of which CAMERA and READ_SMS count as high-risk, give the count 2 and
		// the red title.
		assertEquals("本软件开启了16个权限!其中高危权限有:2个", text(detail, R.id.scan_result_detail_title));
		assertEquals(app().getColor(R.color.red), ((TextView) detail.findViewById(R.id.scan_result_detail_title)).getCurrentTextColor());
		assertEquals("1.android.permission.CAMERA\n  (能够启动照相机设备的请求)\n2.android.permission.READ_SMS\n  (允许应用读取短信息)\n",
				text(detail, R.id.scan_result_detail));

		ScanResultDetailActivity harmless = openDetail("假支付:" + app().getColor(R.color.red));
		// With no high-risk permission the title stops after the count and the detail text is
		// empty.
		assertEquals("本软件开启了1个权限!", text(harmless, R.id.scan_result_detail_title));
		assertNotEquals(app().getColor(R.color.red), ((TextView) harmless.findViewById(R.id.scan_result_detail_title)).getCurrentTextColor());
		assertEquals("", text(harmless, R.id.scan_result_detail));
	}

	@Test
	public void deleteOpensTheSystemUninstallScreen() throws Exception {
		ScanResultDetailActivity detail = openDetail("通讯录:" + app().getColor(R.color.yellow));
		detail.findViewById(R.id.delete).performClick();
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The delete button starts ACTION_DELETE on a package: URI, which opens the system
		// uninstall screen.
		assertEquals("package:com.example.contacts", uninstall.getDataString());
	}
}
