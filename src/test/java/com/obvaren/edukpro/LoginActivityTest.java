/*
 * Checks login for each role against the portal. Parents and teachers land on the native
 * dashboard, with their ids stored in the shared preferences and the local database. Admins and
 * students land on a web dashboard whose URL carries their login details. Refused or failed logins
 * keep the user on the login screen and show a toast. Tests that log in twice clear the
 * preferences in between, so that the second launch shows the role chooser again.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

public class LoginActivityTest extends PortalTestCase {

	@Test
	public void parentLoginReachesTheDashboard() {
		login("Parent", "rao.aarav", "aarav123");
		assertTrue(app.current instanceof DashBoardActivity);
		assertTrue(app.texts().contains("Greenfield High School"));
		// The parent's student and class ids go into the shared preferences, where the other
		// screens read them.
		assertEquals("S101", Singleton.getmPrefs().getString("student_id", ""));
		assertEquals("C5", Singleton.getmPrefs().getString("class_id", ""));
		assertEquals("Aarav Rao", new DatabaseHandler().getStudentList().get(0).name);
		// The local database maps the school code to the school's host.
		assertEquals("greenfield.school.example", new DatabaseHandler().getBasePath("GHS001"));
	}

	@Test
	public void teacherLoginStoresTheTeacherAndShowsTheLeaveTile() {
		login("Teacher", "meera.iyer", "meera123");
		assertTrue(app.current instanceof DashBoardActivity);
		assertEquals("T201", Singleton.getmPrefs().getString("teacher_id", ""));
		assertTrue(app.texts().contains("Leave"));
		// A teacher's dashboard shows the leave tile and leaves out the results tile.
		assertFalse(app.texts().contains("Results"));
	}

	@Test
	public void adminAndStudentLoginOpenTheirWebDashboards() {
		login("Admin", "principal@greenfield.school.example", "admin123");
		assertTrue(app.current instanceof WebViewActivity);
		WebView web = (WebView) app.current.findViewById(R.id.webView_customurl);
		// For an admin email, the part before the at sign and the host after it go into separate
		// path segments, followed by the password and a fixed last segment.
		assertEquals("http://greenfield.school.example/index.php?login/loginmobi/admin/principal/greenfield.school.example/admin123/2.1",
				shadowOf(web).getLastLoadedUrl());

		// Clearing the preferences drops the stored login, so the next launch shows the role
		// chooser instead of reopening the web dashboard.
		Singleton.getmPrefs().edit().clear().commit();
		login("Student", "kabir.shah", "kabir123");
		web = (WebView) app.current.findViewById(R.id.webView_customurl);
		// A student's URL carries the student id that the portal returned, in place of the
		// username.
		assertEquals("http://greenfield.school.example/index.php?login/loginmobi/student/S103/kabir123/2.1",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anAdminNameWithoutADomainLogsInAndLogsInAgainAtTheNextStart() throws Exception {
		// Adds an admin whose username has no at sign.
		portal.data.getJSONArray("admins").put(new org.json.JSONObject().put("admin_id", "A302")
				.put("schoolcode", "GHS001").put("name", "Office").put("username", "office").put("password", "office123"));
		login("Admin", "office", "office123");
		WebView web = (WebView) app.current.findViewById(R.id.webView_customurl);
		// With no at sign the host segment is empty, which gives the double slash in the URL.
		assertEquals("http://greenfield.school.example/index.php?login/loginmobi/admin/office//office123/2.1",
				shadowOf(web).getLastLoadedUrl());

		// Marking the session as logged out while the credentials stay stored makes the next
		// launch log in again by itself and set the flag back.
		Singleton.getmPrefs().edit().putBoolean("islogin", false).commit();
		assertTrue(app.launch() instanceof WebViewActivity);
		assertTrue(Singleton.getmPrefs().getBoolean("islogin", false));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordStayWithAToast() {
		app.launch();
		app.tap("Parent");
		app.type("School Code", "GHS001").type("Username", "rao.aarav");
		// The password is left empty on purpose.
		app.tap("Login");
		assertTrue(app.current instanceof LoginActivity);
		assertEquals("Enter Proper Details", AppDriver.toast());

		app.type("Password", "wrong");
		app.tap("Login");
		assertTrue(app.current instanceof LoginActivity);
		assertEquals("Try Again", AppDriver.toast());
		// A refused password never sets the logged-in flag.
		assertFalse(Singleton.getmPrefs().getBoolean("islogin", false));
	}

	@Test
	public void anUnreachableServerLeavesTheUserOnTheScreen() {
		app.launch();
		app.tap("Teacher");
		// Stopping the portal after the role is chosen makes the login request fail to connect,
		// and that must give the same toast as a wrong password.
		portal.stop();
		app.type("School Code", "GHS001").type("Username", "meera.iyer").type("Password", "meera123");
		app.tap("Login");
		assertTrue(app.current instanceof LoginActivity);
		assertEquals("Try Again", AppDriver.toast());
		// Setting the field to null stops the after-test hook from stopping the portal a second
		// time.
		portal = null;
	}

	@Test
	public void aStudentAlreadyStoredIsNotAddedAgain() {
		login("Parent", "rao.aarav", "aarav123");
		// The extra opens login in add-a-student mode on top of the existing session.
		Intent add = new Intent(AppDriver.app(), LoginActivity.class).putExtra("multiplestudent", true);
		app.start(add);
		app.type("School Code", "GHS001").type("Username", "rao.aarav").type("Password", "aarav123");
		app.tap("Login");
		assertEquals("Student Already Added", AppDriver.toast());
		// The local database still holds one student, so the duplicate is caught before anything
		// is stored.
		assertEquals(1, new DatabaseHandler().getStudentList().size());
	}
}
