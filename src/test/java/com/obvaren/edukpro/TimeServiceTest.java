/*
 * Checks the periodic broadcast check. After login, each fifteen-minute wait lets TimeService
 * fetch the broadcasts for the school and role and post a notification for one it has not shown
 * yet, and that notification opens the dashboard.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;

public class TimeServiceTest extends PortalTestCase {

	private final NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);

	/** Lets the 15 minutes to TimeService's next check pass and reads what it notified. */
	private String check() {
		// Cancelling first means that any notification found afterwards was posted by this check.
		manager.cancelAll();
		AppDriver.waitMinutes(15);
		if (shadowOf(manager).getAllNotifications().isEmpty())
			return null;
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(".DashBoardActivity", shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void aNewBroadcastOfTheSchoolIsNotifiedOnce() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		assertEquals("School reopens on 5 January", check());
		// The same broadcast is never notified a second time.
		assertEquals(null, check());
		// Adding a broadcast to the portal data makes the next check find it.
		portal.data.getJSONArray("broadcasts").put(new JSONObject().put("id", "BC9").put("schoolcode", "GHS001")
				.put("audience", "school").put("type", "notice").put("heading", "Half day on Friday"));
		assertEquals("Half day on Friday", check());
	}

	@Test
	public void teachersAndAdminsGetTheirOwnBroadcasts() {
		login("Teacher", "meera.iyer", "meera123");
		assertEquals("Staff meeting at 3 pm today", check());
		// Clearing the preferences ends the teacher session so that the admin can log in from the
		// chooser.
		Singleton.getmPrefs().edit().clear().commit();
		login("Admin", "principal@greenfield.school.example", "admin123");
		assertEquals("Term reports are ready to publish", check());
	}

	@Test
	public void nothingIsCheckedBeforeLogin() {
		app.launch();
		app.runServices();
		// Before login, a check posts nothing.
		assertEquals(null, check());
	}
}
