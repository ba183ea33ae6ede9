/*
 * Checks the launcher and app start: the services and device token, the database tables, the role
 * list, skipping the role list for a registered guest or saved credentials, and a restart that
 * keeps the data and upgrades an older database.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.obvaren.edukpro.gcm.QuickstartPreferences;

import java.util.Arrays;

import org.junit.Test;

public class LandingPageActivityTest extends PortalTestCase {

	@Test
	public void startOpensTheDatabaseRunsTheServicesAndListsTheRoles() {
		app.launch();
		// Launch asks for two services. Running them must lead to a device token being sent and
		// stored.
		assertEquals(2, app.runServices().size());
		assertTrue(AppDriver.waitFor(PortalTestCase::tokenSent));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(AppDriver.app())
				.getString(QuickstartPreferences.DEVICE_TOKEN, "").length() > 0);
		// Both tables must exist once the app has started.
		Cursor tables = Singleton.getDatabase().rawQuery("select name from sqlite_master where name in ('student_details','timetable')", null);
		assertEquals(2, tables.getCount());
		ListView roles = (ListView) app.current.findViewById(R.id.lv_select_role);
		assertEquals(5, roles.getCount());
		// The first text on the screen is not a role, so the five roles are read from positions 1
		// to 5.
		assertEquals(Arrays.asList("Admin", "Parent", "Teacher", "Student", "Guest"), app.texts().subList(1, 6));
	}

	@Test
	public void choosingARoleStoresItAndOpensItsScreen() {
		app.launch();
		assertTrue(app.tap("Teacher") instanceof LoginActivity);
		assertEquals("Teacher", Singleton.getmPrefs().getString("selectedRole", ""));
		assertTrue(app.texts().contains("Teacher Login"));

		assertTrue(app.back() instanceof LandingPageActivity);
		assertTrue(app.tap("Guest") instanceof GuestRegisterActivity);
	}

	@Test
	public void aRegisteredGuestGoesStraightToTheDashboard() {
		// A registered guest marked as logged in must skip the role list.
		Singleton.getmPrefs().edit().putString("selectedRole", "Guest").putBoolean("guestIsRegistered", true)
				.putBoolean("islogin", true).commit();
		assertTrue(app.launch() instanceof DashBoardActivity);
	}

	@Test
	public void savedCredentialsLogInAgainByThemselves() {
		login("Parent", "rao.aarav", "aarav123");
		// With islogin cleared but the credentials still saved, launch must log in again by itself
		// and set islogin back to true.
		Singleton.getmPrefs().edit().putBoolean("islogin", false).commit();
		assertTrue(app.launch() instanceof DashBoardActivity);
		assertTrue(Singleton.getmPrefs().getBoolean("islogin", false));
	}

	@Test
	public void aRestartKeepsTheStoredDataAndUpgradesAnOlderDatabase() {
		login("Parent", "rao.aarav", "aarav123");
		((StudentEdu) AppDriver.app()).onCreate();
		assertEquals(1, new DatabaseHandler().getStudentList().size());

		// Setting the version back to 6 must make onCreate upgrade the database to version 7.
		Singleton.getDatabase().setVersion(6);
		((StudentEdu) AppDriver.app()).onCreate();
		assertEquals(7, Singleton.getDatabase().getVersion());
	}
}
