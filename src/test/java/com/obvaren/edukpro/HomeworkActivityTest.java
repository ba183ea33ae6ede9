/*
 * Checks homework: the list pages forward and back, and a homework's attachment is downloaded to
 * external storage and offered to a viewer by its file type.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HomeworkActivityTest extends PortalTestCase {

	@Test
	public void homeworkOfTheClassComesInPages() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Homework");
		assertTrue(app.texts().contains("Maths: fractions worksheet"));
		assertTrue(!app.texts().contains("Physics: motion problems"));
		app.tap("Next");
		assertTrue(app.texts().contains("Maths: decimals"));
		assertTrue(!app.texts().contains("Maths: fractions worksheet"));
		// Prev must bring back the first page after Next.
		app.tap("Prev");
		assertTrue(app.texts().contains("Maths: fractions worksheet"));
	}

	@Test
	public void theAttachmentIsDownloadedAndOpenedByItsType() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Homework");
		assertTrue(app.tap("Maths: fractions worksheet") instanceof HomeworkDetailsActivity);
		// The download icon is clicked directly. The saved file's name comes from the homework
		// date and the portal's fileExt, and it must be a real PDF, shown by the bytes "%PDF" at
		// its start.
		app.current.findViewById(R.id.imgdownload).performClick();
		AppDriver.settle();
		assertEquals("Doc Saved to SD Card", AppDriver.toast());
		File saved = new File(Environment.getExternalStorageDirectory(), "EduKonnect Homework/hmwrk-2026-11-02.pdf");
		assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("%PDF"));
		// The viewer intent is left unstarted by follow() because it names no component, so the
		// test reads it here with its MIME type and file path.
		Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(saved.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void anAttachmentOfAnotherTypeOpensWithItsFile() throws Exception {
		// Changing fileExt to ".png" must change both the saved file's extension and the path
		// handed to the viewer.
		portal.data.getJSONArray("homework").getJSONObject(0).put("fileExt", ".png");
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Homework");
		app.tap("Maths: fractions worksheet");
		app.current.findViewById(R.id.imgdownload).performClick();
		AppDriver.settle();
		Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "EduKonnect Homework/hmwrk-2026-11-02.png").getAbsolutePath(),
				view.getData().getPath());
	}
}
