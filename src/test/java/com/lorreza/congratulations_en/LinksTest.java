/*
 * Checks the market: links. The About buttons open the developer search and the paid app, drawer
 * rows 5 and 7 open the app and the developer, and the share menu of each list sends the app's own
 * link.
 */
package com.lorreza.congratulations_en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	private static final String APP = "market://details?id=com.lorreza.congratulations_en";
	private static final String PAID = "market://details?id=com.lorreza.congratulations_en_paid";
	private static final String APPS = "market://search?q=pub:lorreza";

	/**
	 * Takes the next started intent, asserts that it is ACTION_VIEW, and returns its data URI.
	 */
	private static String viewed(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void aboutButtonsOpenTheDeveloperAndPaidLinks() throws Exception {
		MainActivity activity = App.start();
		// Drawer row 6 shows About in the container.
		App.drawer(activity, 6);
		assertEquals("About", App.title(activity));

		App.click(activity.findViewById(R.id.container), R.id.ButtonDev);
		assertEquals(APPS, viewed(activity));
		App.click(activity.findViewById(R.id.container), R.id.ButtonPaid);
		assertEquals(PAID, viewed(activity));
	}

	@Test
	public void drawerRateAndMyApplicationsOpenStoreLinks() throws Exception {
		MainActivity activity = App.start();
		App.drawer(activity, 5);
		assertEquals(APP, viewed(activity));
		App.drawer(activity, 7);
		assertEquals(APPS, viewed(activity));
	}

	@Test
	public void eachListMenuSharesTheAppLink() throws Exception {
		MainActivity activity = App.start();
		// Drawer rows 0, 1 and 2 each show a list whose menu has action_share; a greetings list is
		// checked after them.
		for (int position : new int[] { 0, 1, 2 }) {
			App.drawer(activity, position);
			App.menu(activity, R.id.action_share);
			assertEquals(APP, App.shared(activity));
		}
		MainActivity greetings = GreetingsTest.openForAFriend();
		App.menu(greetings, R.id.action_share);
		assertEquals(APP, App.shared(greetings));
	}
}
