package com.obvaren.edukpro;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class OfflineTest extends PortalTestCase {

	private void open(Class<?> screen, boolean notice) {
		app.start(new Intent(AppDriver.app(), screen).putExtra("isnotice", notice));
	}

	@Test
	public void offlineTheScreensShowWhatWasStored() {
		login("Parent", "rao.aarav", "aarav123");
		Object[][] screens = {{NoticeBoardActivity.class, true, "Annual day rehearsal"},
				{NoticeBoardActivity.class, false, "Sports Day"}, {AlertListActivity.class, true, "Alert 1 for Aarav"},
				{HomeworkActivity.class, true, "Maths: fractions worksheet"},
				{SchoolSupportActivity.class, true, "When does the bus reach Lake View?"}};
		for (Object[] screen : screens)
			open((Class<?>) screen[0], (Boolean) screen[1]);
		AppDriver.offline();
		portal.stop();
		portal = null;
		for (Object[] screen : screens) {
			open((Class<?>) screen[0], (Boolean) screen[1]);
			assertTrue((String) screen[2], app.texts().contains(screen[2]));
		}
	}

	@Test
	public void offlineTheTeacherSeesTheStoredLeaves() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Leave");
		app.back();
		AppDriver.offline();
		app.tap("Leave");
		assertTrue(app.texts().contains("Family function"));
	}
}
