/*
 * Tests the support thread. Rows from the parent and from the school sit on opposite sides, and a
 * new question is checked, sent and shown. A page tapped while offline must not move the page
 * counter.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;

public class SchoolSupportActivityTest extends PortalTestCase {

	@Test
	public void aQuestionIsSentAndListed() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("School Support");
		ListView list = (ListView) app.current.findViewById(R.id.supportlist);
		// The gravity is masked because the row can also carry vertical gravity bits.
		assertEquals(Gravity.START, ((LinearLayout) list.getChildAt(0)).getGravity() & Gravity.START);
		assertEquals(Gravity.END, ((LinearLayout) list.getChildAt(1)).getGravity() & Gravity.END);

		assertTrue(app.tap("Ask a Question") instanceof AddSupportQueryActivity);
		app.tap("Submit");
		assertEquals("Enter Proper Details", AppDriver.toast());
		app.type("Your question", "Is there a school trip this term?");
		assertTrue(app.tap("Submit") instanceof SchoolSupportActivity);
		JSONArray support = portal.data.getJSONArray("support");
		// Index 6 is the slot after the six entries already there, and the sender is the logged-in
		// student's name.
		assertEquals("Aarav Rao", support.getJSONObject(6).getString("created_by"));
		app.tap("Next");
		assertTrue(app.texts().contains("Is there a school trip this term?"));
	}

	@Test
	public void aPageTappedOfflineIsNotSkippedOnceBackOnline() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("School Support");
		// Next tapped while offline must not move the page, so the first Next after going online
		// reaches page two, where Prev is enabled and the list shows its single row.
		AppDriver.offline();
		app.tap("Next");
		AppDriver.online();
		app.tap("Next");
		assertTrue(app.current.findViewById(R.id.prev).isEnabled());
		assertEquals(1, ((ListView) app.current.findViewById(R.id.supportlist)).getCount());
	}
}
