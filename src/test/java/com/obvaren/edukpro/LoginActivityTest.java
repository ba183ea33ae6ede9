package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginActivityTest extends PortalTestCase {

	@Test
	public void parentLoginReachesTheDashboard() {
		login("Parent", "rao.aarav", "aarav123");
		assertTrue(app.current instanceof DashBoardActivity);
		assertTrue(app.texts().contains("Greenfield High School"));
		assertEquals("S101", Singleton.getmPrefs().getString("student_id", ""));
	}
}
