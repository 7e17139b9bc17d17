/*
 * Robolectric tests of app start. The launcher entry opens the main screen, the first launch posts
 * usage statistics to the local ApiStub only once, and PublicMethod.fetchNetType maps the active
 * network to wifi, cmwap, cmnet or no network.
 */
package cn.vellerex.kfzs.activity;

import static cn.vellerex.kfzs.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.vellerex.kfzs.TestApp;
import cn.vellerex.kfzs.tool.PublicMethod;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWhoseScanButtonStartsTheScan() throws Exception {
		TestApp.startStub();
		TestApp.grantPhoneState();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// The activity class comes from the manifest's MAIN/LAUNCHER entry rather than being
		// named, so the test follows wherever the launcher points.
		ResolveInfo entry = app().getPackageManager().resolveActivity(launch, 0);
		Activity main = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();

		// The title view is looked up in the whole window, not only in the content view.
		TextView title = (TextView) main.getWindow().getDecorView().findViewById(R.id.title);
		assertEquals(main.getString(R.string.app_name), title.getText().toString());
		main.findViewById(R.id.scan).performClick();
		assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStartPostsTheStatisticsOnce() throws Exception {
		TestApp.startStub();
		TestApp.grantPhoneState();
		// A per-run number tells this run's post apart from the other posts kept in the same log.
		String number = "1380000" + System.nanoTime() % 10000;
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);

		Robolectric.buildActivity(MainActivity.class).setup();
		TestApp.waitFor("the statistics post", () -> posts(number).size() == 1);
		String post = posts(number).get(0);
		// Calendar.MONTH counts from 0, hence the +1 to match the month number in the post.
		String month = Calendar.getInstance().get(Calendar.YEAR) + "year" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "month";
		// PRODUCTTYPE=4 is DigitalBean.FOUR, which the app sends in the query string.
		assertTrue(post, post.contains("PRODUCTTYPE=4") && post.contains("EVERY_NET_TYPE=TYPE_CMNET") && post.contains(month));

		// A second MainActivity with the same number waits one second and must not post again.
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(1000);
		assertEquals(1, posts(number).size());
	}

	private static List<String> posts(String number) {
		try {
			List<String> posts = TestApp.kept("userinfor.do");
			posts.removeIf(post -> !post.contains("FIRST_MOBILE_NUM=" + number));
			return posts;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void netTypeTellsWifiCmwapCmnetAndNoNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(PublicMethod.TYPE_NONET, PublicMethod.fetchNetType(app()));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(PublicMethod.TYPE_WIFI, PublicMethod.fetchNetType(app()));

		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		// On a mobile network the extra info alone decides between cmwap and cmnet.
		shadowOf(mobile).setExtraInfo("cmwap");
		assertEquals(PublicMethod.TYPE_CMWAP, PublicMethod.fetchNetType(app()));
		shadowOf(mobile).setExtraInfo("cmnet");
		assertEquals(PublicMethod.TYPE_CMNET, PublicMethod.fetchNetType(app()));
	}
}
