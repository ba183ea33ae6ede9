/*
 * Confirms that screens opened while online keep their rows for later use. Each screen is opened
 * once while the portal answers, then opened again after the app goes offline and the portal is
 * stopped, and it must still show what it loaded. The teacher test does the same for the leave
 * list.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class OfflineTest extends PortalTestCase {

	/**
	 * The isnotice extra chooses between notices and events on NoticeBoardActivity, as the true
	 * and false rows of the table show; the other screens are given the extra as well.
	 */
	private void open(Class<?> screen, boolean notice) {
		app.start(new Intent(AppDriver.app(), screen).putExtra("isnotice", notice));
	}

	@Test
	public void offlineTheScreensShowWhatWasStored() {
		login("Parent", "rao.aarav", "aarav123");
		// Each row holds a screen class, the extra's value and one text that must appear on that
		// screen.
		Object[][] screens = {{NoticeBoardActivity.class, true, "Annual day rehearsal"},
				{NoticeBoardActivity.class, false, "Sports Day"}, {AlertListActivity.class, true, "Alert 1 for Aarav"},
				{HomeworkActivity.class, true, "Maths: fractions worksheet"},
				{SchoolSupportActivity.class, true, "When does the bus reach Lake View?"}};
		// This first pass stores the data; without it the offline pass would have nothing to show.
		for (Object[] screen : screens)
			open((Class<?>) screen[0], (Boolean) screen[1]);
		AppDriver.offline();
		portal.stop();
		// Setting the field to null stops the after-test hook from stopping the portal twice.
		portal = null;
		for (Object[] screen : screens) {
			open((Class<?>) screen[0], (Boolean) screen[1]);
			assertTrue((String) screen[2], app.texts().contains(screen[2]));
		}
		// the support rows keep their date, author and side
		assertTrue(app.texts().containsAll(Arrays.asList("2026-11-03", "Aarav Rao", "School Office")));
		ListView support = (ListView) app.current.findViewById(R.id.supportlist);
		assertEquals(Gravity.END, ((LinearLayout) support.getChildAt(1)).getGravity() & Gravity.END);
		// a stored homework opens with its attachment
		app.back();
		assertTrue(app.tap("Maths: fractions worksheet") instanceof HomeworkDetailsActivity);
		assertTrue(app.texts().contains("Maths: fractions worksheet"));
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.imgdownload).getVisibility());
		// The detail screen is opened with the stored homework's id.
		assertEquals("HW1", app.current.getIntent().getStringExtra("homework_id"));
	}

	@Test
	public void offlineTheTeacherSeesTheStoredLeaves() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Leave");
		// The leave list is opened once while online so that it has stored rows before the app
		// goes offline.
		app.back();
		AppDriver.offline();
		app.tap("Leave");
		assertTrue(app.texts().contains("Family function"));
	}
}
