/*
 * Shared Robolectric helpers that fake installed apps and granted permissions, drive the options
 * menu as a user would, and poll until background work shows on the main thread. They also start
 * the local ApiStub process that the app's requests reach, and read back what it logged. startStub
 * must run before any test whose code posts to that server, and kept only sees posts the process
 * has already written.
 */
package cn.vellerex.kfzs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: the device's apps, the server stand-in, the options menu, waiting. */
public final class TestApp {
	/**
	 * The stub appends one line per kept post here: the endpoint, a tab, then the parameter map.
	 */
	private static final Path KEPT = Path.of("target", "stub-kept.log");
	/**
	 * One stub process per test JVM, shared by all test classes and set only under startStub's
	 * lock.
	 */
	private static Process stub;

	private TestApp() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void grantPhoneState() {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Installs a non-system app with a launcher activity, as the scan finds it. */
	public static void install(String packageName, String label, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "3.1";
		// An empty permission list becomes null, like an app that requests nothing.
		info.requestedPermissions = permissions.length == 0 ? null : permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
		shadowOf(app().getPackageManager()).installPackage(info);
		// A Main activity with a MAIN/LAUNCHER filter makes the package appear in launcher
		// queries, not only in the list of installed packages.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** Runs the main looper until the condition holds, while the app's threads go on. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 seconds and fails the test with the name of what it waited for.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling the main looper first runs posted callbacks, such as a toast or a dialog,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Builds the activity's real options menu and selects the item with the given title. */
	public static void pressMenu(Activity activity, int titleRes) {
		// A PopupMenu supplies a real Menu without an action bar, and the activity's own
		// onCreateOptionsMenu fills it.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		MenuItem item = find(menu, activity.getString(titleRes));
		if (item == null) {
			fail("no menu item " + activity.getString(titleRes));
		}
		activity.onOptionsItemSelected(item);
	}

	private static MenuItem find(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				return item;
			}
			// Searches submenus depth first, so a title nested under another item is also found.
			MenuItem inSub = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
			if (inSub != null) {
				return inSub;
			}
		}
		return null;
	}

	/** Starts stubs/ApiStub.java once for this JVM, on the port the app's URLs name. */
	public static synchronized void startStub() throws Exception {
		if (stub == null) {
			// The log is cleared only when the process is first started, so posts accumulate
			// across the tests of one JVM and tests filter them by content.
			Files.deleteIfExists(KEPT);
			String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
			stub = new ProcessBuilder(java, "stubs/ApiStub.java", KEPT.toString()).redirectErrorStream(true)
					.redirectOutput(Path.of("target", "stub.out").toFile()).start();
			Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		}
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Ready once a TCP connection to port 8080 succeeds; a caller after the first reaches
			// this at once and returns.
			try (Socket socket = new Socket("127.0.0.1", 8080)) {
				return;
			} catch (IOException notYet) {
				// A dead process fails here at once instead of after the full 30 seconds.
				if (!stub.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("the server stand-in did not start", notYet);
				}
				Thread.sleep(100);
			}
		}
	}

	/** The posts that the stand-in kept for an endpoint, such as "userinfor.do". */
	public static List<String> kept(String endpoint) throws IOException {
		List<String> posts = new ArrayList<String>();
		if (Files.exists(KEPT)) {
			for (String line : Files.readAllLines(KEPT, StandardCharsets.UTF_8)) {
				// The tab after the endpoint stops one name from matching a longer endpoint name
				// that starts with the same text.
				if (line.startsWith(endpoint + "\t")) {
					posts.add(line);
				}
			}
		}
		return posts;
	}
}
