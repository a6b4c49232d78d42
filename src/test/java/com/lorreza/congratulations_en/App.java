/*
 * Test helpers shared by the Robolectric tests. start launches the app through its launcher
 * intent, follow builds whatever activity was asked for last, and each action helper ends in idle
 * so queued main-thread work settles before the next assertion. await polls idle with short sleeps
 * for loaders that work off the main thread. The getters read the toolbar, the list in
 * R.id.container, the current pager page, the clipboard and the shared text.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app as a user would: the launcher start, drawer rows, list rows, menu items. */
final class App {
	/**
	 * No instances; every helper is static.
	 */
	private App() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts MainActivity through the launcher intent the manifest declares. */
	static MainActivity start() throws Exception {
		// Resolves the launcher class from the manifest instead of naming it, so the declared
		// entry point is what starts. The cast to MainActivity fails if that entry point is
		// another activity.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		MainActivity activity = (MainActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started or another class was asked for. getNextStartedActivity
		// consumes the intent, so each call sees the next one.
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + next);
		}
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}

	/** Runs what the main thread has queued, and lets animations end. */
	static void idle() {
		// idleFor moves the looper clock one second ahead, so posts delayed within that span run
		// too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for a loader's background load to reach the screen. */
	static void await(Callable<Boolean> condition) throws Exception {
		// At most 250 rounds of idle plus a 20 ms sleep, roughly five seconds, before the test
		// fails.
		for (int i = 0; i < 250; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition never held");
	}

	static void drawer(MainActivity activity, int position) {
		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// getChildAt indexes the laid-out children, and the position is also passed as the id.
		drawer.performItemClick(drawer.getChildAt(position), position, position);
		idle();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.container).findViewById(android.R.id.list);
	}

	static View row(Activity activity, int position) {
		ListView list = list(activity);
		// The list is measured and laid out in a 1080 by 5000 box so it creates child views;
		// before layout getChildAt returns null. Child indexes equal adapter positions only while
		// the list is at its top.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list.getChildAt(position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void clickRow(Activity activity, int position) {
		ListView list = list(activity);
		// Passes the adapter's real id, so handlers that open a row by its _id get the right one.
		list.performItemClick(row(activity, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	static void navigate(Activity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Clicks each ImageButton in the toolbar, which is how the navigation button, up or
			// drawer, is reached.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		idle();
	}

	/** The text of the page a pager shows. */
	static String page(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// instantiateItem returns the fragment already added for the current item, so this reads
		// the page on screen.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return text(page.getView(), R.id.tvSms);
	}

	static CharSequence title(Activity activity) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
	}

	static CharSequence subtitle(Activity activity) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle();
	}

	static String clipboard() {
		return ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/** The text a chooser that the activity started last hands on with ACTION_SEND. */
	static String shared(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// A chooser carries the intent it forwards in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		if (!Intent.ACTION_CHOOSER.equals(chooser.getAction()) || !Intent.ACTION_SEND.equals(send.getAction())) {
			fail("expected a chooser for ACTION_SEND, got " + chooser);
		}
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
