package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class AccountMenuTest extends PortalTestCase {

	private void openAccountMenu() {
		login("Parent", "rao.aarav", "aarav123");
		app.start(new Intent(AppDriver.app(), WebViewActivity.class).putExtra("show_url", "4parents.mobi/locator.php"));
	}

	private String field(int id) {
		return ((EditText) app.current.findViewById(id)).getText().toString();
	}

	@Test
	public void theStudentListAddsAStudentAndSwitchesBetweenThem() {
		openAccountMenu();
		assertTrue(app.menu(R.id.dis) instanceof StudentListActivity);
		assertEquals(1, ((android.widget.ListView) app.current.findViewById(R.id.studlist)).getCount());
		assertTrue(app.menu(R.id.add_student) instanceof LoginActivity);
		app.type("School Code", "GHS001").type("Username", "rao.diya").type("Password", "diya123");
		assertTrue(app.tap("Login") instanceof StudentListActivity);
		assertTrue(app.texts().contains("Diya Rao"));

		assertTrue(app.tap("Aarav Rao") instanceof WebViewActivity);
		assertEquals("S101", Singleton.getmPrefs().getString("student_id", ""));
		assertEquals("C5", Singleton.getmPrefs().getString("class_id", ""));
		assertEquals("rao.aarav", Singleton.getmPrefs().getString("userName", ""));
	}

	@Test
	public void theProfileIsLoadedSavedAndThePasswordChanged() throws Exception {
		openAccountMenu();
		assertTrue(app.menu(R.id.general) instanceof EditProfileActivity);
		assertEquals("Rahul Rao", field(R.id.name));
		assertEquals("9876543210", field(R.id.contno));
		((EditText) app.current.findViewById(R.id.name)).setText("Rahul K Rao");
		assertTrue(app.tap("Save") instanceof WebViewActivity);
		assertEquals("Saved Successfully", AppDriver.toast());
		app.menu(R.id.general);
		assertEquals("Rahul K Rao", field(R.id.name));

		app.type("Old Password", "aarav123").type("New Password", "aarav456").type("Confirm Password", "aarav456");
		assertTrue(app.tap("Change Password") instanceof WebViewActivity);
		assertEquals("Password Changed Successfully", AppDriver.toast());

		app.menu(R.id.logout);
		login("Parent", "rao.aarav", "aarav456");
		assertTrue(app.current instanceof DashBoardActivity);
	}

	@Test
	public void logoutClearsThePreferencesAndTheDatabaseAndReturnsToTheLauncher() throws Exception {
		openAccountMenu();
		app.back();
		app.tap("School Support");
		app.start(new Intent(AppDriver.app(), WebViewActivity.class).putExtra("show_url", "4parents.mobi/locator.php"));
		assertEquals(5, new DatabaseHandler().getSupportList().size());
		assertEquals(1, portal.data.getJSONArray("sessions").length());
		assertTrue(app.menu(R.id.logout) instanceof LandingPageActivity);
		assertEquals(0, portal.data.getJSONArray("sessions").length());
		assertTrue(Singleton.getmPrefs().getAll().isEmpty());
		assertEquals(0, new DatabaseHandler().getStudentList().size());
		assertEquals(0, new DatabaseHandler().getSupportList().size());
	}
}
