/*
 * Drives the registration screen and the guest registration screen. The tests check what reaches
 * the portal's registrations array, the preference flags set on success and the toasts for refused
 * input. The helpers open their screen fresh on each call, so a test can call them several times.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class RegistrationTest extends PortalTestCase {

	/**
	 * Opens MainActivity by name through the driver, fills the three fields and taps Register.
	 */
	private void register(String name, String mobile, String email) {
		app.open("MainActivity");
		app.type("Name", name).type("Mobile", mobile).type("Email", email);
		app.tap("Register");
	}

	@Test
	public void registrationSendsTheDetailsAndOpensLogin() throws Exception {
		register("Rahul Rao", "9876543210", "rahul.rao@mail.test");
		assertTrue(app.current instanceof LoginActivity);
		assertEquals("9876543210", portal.data.getJSONArray("registrations").getJSONObject(0).getString("mobile"));
		assertTrue(Singleton.getmPrefs().getBoolean("isregister", false));
	}

	@Test
	public void registrationChecksTheFieldsBeforeSending() {
		register("", "9876543210", "rahul.rao@mail.test");
		assertEquals("Enter All Detials", AppDriver.toast());
		// A ten-digit number is refused here, so the mobile check looks at more than the length.
		register("Rahul Rao", "1234567890", "rahul.rao@mail.test");
		assertEquals("Enter Valid Mobile Number & Email", AppDriver.toast());
		// An email with no domain part is refused with the same toast.
		register("Rahul Rao", "9876543210", "rahul.rao");
		assertEquals("Enter Valid Mobile Number & Email", AppDriver.toast());
		assertTrue(app.current instanceof MainActivity);
		// No refused attempt creates the registrations array in the portal data.
		assertFalse(portal.data.has("registrations"));
	}

	@Test
	public void aMobileAlreadyRegisteredIsRefusedAndTheFieldsCleared() {
		register("Rahul Rao", "9876543210", "rahul.rao@mail.test");
		// The portal refuses the second use of the same mobile number.
		register("Someone Else", "9876543210", "else@mail.test");
		assertEquals("Registeration Failed Try Again", AppDriver.toast());
		// The form's fields are cleared, which shows up as the Name entry in the screen texts.
		assertTrue(app.texts().contains("[Name]"));
	}

	/**
	 * Fills the guest form's five fields with only the pin code varying.
	 */
	private void registerGuest(String pin) {
		app.start(new Intent(AppDriver.app(), GuestRegisterActivity.class));
		app.type("Name", "Visitor").type("Mobile", "8765432109").type("Email", "visitor@mail.test")
				.type("State", "Karnataka").type("Pin Code", pin);
		app.tap("Register");
	}

	@Test
	public void guestRegistrationOpensTheDashboard() {
		// The guest role is selected first so that success opens the dashboard.
		Singleton.getmPrefs().edit().putString("selectedRole", "Guest").commit();
		registerGuest("560001");
		assertTrue(app.current instanceof DashBoardActivity);
		assertTrue(Singleton.getmPrefs().getBoolean("guestIsRegistered", false));
	}

	@Test
	public void guestRegistrationChecksThePinCode() {
		// A four-digit pin is refused, and the user stays on the screen.
		registerGuest("5600");
		assertEquals("Enter Valid Pin Code", AppDriver.toast());
		assertTrue(app.current instanceof GuestRegisterActivity);
	}

	@Test
	public void guestRegistrationStillWorksAfterTheScreenTurns() {
		Singleton.getmPrefs().edit().putString("selectedRole", "Guest").commit();
		app.start(new Intent(AppDriver.app(), GuestRegisterActivity.class));
		// Rotating before typing recreates the activity, so the form must work on the new
		// instance.
		app.rotate();
		app.type("Name", "Visitor").type("Mobile", "8765432109").type("Email", "visitor@mail.test")
				.type("State", "Karnataka").type("Pin Code", "560001");
		assertTrue(app.tap("Register") instanceof DashBoardActivity);
	}
}
