/*
 * Feeds push payloads to the app and checks the notification it posts, the screen that
 * notification opens and how tapping it changes the selected student. Payloads are form-encoded
 * key=value pairs. The first key names the kind of message and its value is the text shown.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class PushMessageTest extends PortalTestCase {

	/**
	 * Sends a payload addressed to the first student of the school. There must be exactly one
	 * notification after every push, so repeated pushes in one test replace the notification
	 * rather than add to it.
	 */
	private Notification push(String key, String message) {
		app.push(key + "=" + message + "&msg_title=Greenfield&userid=S101&schoolcode=GHS001");
		NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		return shadowOf(manager).getNotification(0);
	}

	/**
	 * Returns the short class name of the activity that the notification's pending intent starts,
	 * such as ".AlertListActivity".
	 */
	private static String opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName();
	}

	@Test
	public void aMessageForTheOtherChildBecomesANotificationAndSwitchesToThatChild() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.start(new Intent(AppDriver.app(), LoginActivity.class).putExtra("multiplestudent", true));
		app.type("School Code", "GHS001").type("Username", "rao.diya").type("Password", "diya123");
		app.tap("Login");
		// Adding the second child makes that child the selected student, so the push names a child
		// who is not the one being shown.
		assertEquals("S102", Singleton.getmPrefs().getString("student_id", ""));

		Notification notification = push("noticeboard", "Exam timetable is out");
		assertEquals("Exam timetable is out", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Greenfield", notification.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(app.tapNotification() instanceof NoticeBoardActivity);
		// Tapping switches the stored student and class ids to the child named in the payload.
		assertEquals("S101", Singleton.getmPrefs().getString("student_id", ""));
		assertEquals("C5", Singleton.getmPrefs().getString("class_id", ""));
	}

	@Test
	public void eachKeyOpensItsScreen() {
		// With the teacher role set and no login, the key alone decides which screen opens.
		Singleton.getmPrefs().edit().putString("selectedRole", "Teacher").commit();
		// Unknown keys fall back to the dashboard, and so do absent messages.
		String[][] routes = {{"alert", ".AlertListActivity"}, {"teacher_alert", ".AlertListActivity"},
				{"event", ".NoticeBoardActivity"}, {"fees", ".InvoiceListActivity"}, {"absent", ".DashBoardActivity"},
				{"leave", ".LeaveListActivity"}, {"gallery", ".GalleryListActivity"},
				{"school_support", ".SchoolSupportActivity"}, {"something_else", ".DashBoardActivity"}};
		for (String[] route : routes)
			assertEquals(route[0], route[1], opens(push(route[0], "text")));
		// Routing without a login never stores a student id.
		assertTrue(Singleton.getmPrefs().getString("student_id", "").isEmpty());
	}

	@Test
	public void aParentGetsAMessageThatNamesNoStudent() {
		login("Parent", "rao.aarav", "aarav123");
		// A payload with no user id still posts a notification for a logged-in parent and leaves
		// the selected student as it was.
		app.push("alert=Sports day moved&msg_title=Greenfield");
		assertEquals(1, AppDriver.notifications().size());
		assertEquals("S101", Singleton.getmPrefs().getString("student_id", ""));
	}
}
