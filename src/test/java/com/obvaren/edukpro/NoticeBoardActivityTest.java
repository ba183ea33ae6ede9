/*
 * Covers the paged notice and event lists and their detail screens as a parent, including the
 * going response, which updates the portal's event data. The paging buttons are checked through
 * their enabled state as well as through the rows that are shown.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoticeBoardActivityTest extends PortalTestCase {

	@Test
	public void noticesComeInPagesAndOpenTheirDetails() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Notice Board");
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Annual day rehearsal", "Science fair entries")));
		// On the first page Prev is disabled and Next is enabled because more notices exist.
		assertFalse(app.current.findViewById(R.id.prev).isEnabled());
		assertTrue(app.current.findViewById(R.id.next).isEnabled());

		app.tap("Next");
		assertTrue(app.texts().contains("Winter timings"));
		assertFalse(app.texts().contains("Annual day rehearsal"));
		// On the last page it is the other way round.
		assertFalse(app.current.findViewById(R.id.next).isEnabled());
		assertTrue(app.current.findViewById(R.id.prev).isEnabled());

		assertTrue(app.tap("Winter timings") instanceof NoticeBoardDetails);
		assertTrue(app.texts().contains("Winter timings: details are on the notice board in the main hall."));
		// The detail screen shows the notice body and its posted time.
		assertTrue(app.texts().contains("2026-11-07 09:00"));
	}

	@Test
	public void eventsComeInPagesForTheClassAndTakeTheIsGoingResponse() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Events");
		assertTrue(app.texts().contains("Art Exhibition"));
		assertFalse(app.texts().contains("Field Trip to the Museum"));
		app.tap("Next");
		assertTrue(app.texts().contains("Book Week"));

		app.tap("Prev");
		assertTrue(app.tap("Art Exhibition") instanceof EventListDetails);
		app.tap("I am going");
		app.tap("Submit");
		assertTrue(AppDriver.toast().equals("Response Submitted"));
		// The response adds the student's id to the going array of the event at index 1.
		assertTrue(portal.data.getJSONArray("events").getJSONObject(1).getJSONArray("going").toString().contains("S101"));

		app.back();
		app.tap("Art Exhibition");
		// Once a response is stored, reopening the event hides Submit.
		assertFalse(app.texts().contains("Submit"));
	}

	@Test
	public void anEmptyPageClearsTheEventsShownBefore() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Events");
		// Emptying the portal's events before Next makes the next page come back empty, and the
		// list must then drop the rows of the page before it.
		portal.data.put("events", new org.json.JSONArray());
		app.tap("Next");
		assertFalse(app.texts().contains("Art Exhibition"));
	}
}
