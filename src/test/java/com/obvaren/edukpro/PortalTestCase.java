/*
 * Gives every test a portal freshly started from its data file and a new driver, and stops the
 * portal after the test. Tests that stop the portal themselves set the field to null so that the
 * after hook skips it.
 */
package com.obvaren.edukpro;

import android.preference.PreferenceManager;

import com.obvaren.edukpro.gcm.QuickstartPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import portal.SchoolPortal;

/**
 * A test against the school portal stand-in, started fresh from its data file for each test,
 * with the app driven as its host drives it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PortalTestCase {
	protected SchoolPortal portal;
	protected AppDriver app;

	@Before
	public void startPortal() throws Exception {
		// Loading from the data file each time means that changes one test makes to the portal
		// data never reach the next test.
		portal = SchoolPortal.fromDataFile();
		portal.start();
		app = new AppDriver();
	}

	@After
	public void stopPortal() {
		if (portal != null)
			portal.stop();
	}

	/** Whether RegistrationIntentService has stored the push token that the logins send. */
	protected static boolean tokenSent() {
		return PreferenceManager.getDefaultSharedPreferences(AppDriver.app())
				.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
	}

	/** Chooses the role on the launcher and logs in on LoginActivity. */
	protected void login(String role, String username, String password) {
		app.launch();
		// Running the services and then waiting for the token flag makes push registration finish
		// before login, so the login request carries the token.
		app.runServices();
		AppDriver.waitFor(PortalTestCase::tokenSent);
		app.tap(role);
		app.type("School Code", "GHS001").type("Username", username).type("Password", password);
		app.tap("Login");
	}
}
