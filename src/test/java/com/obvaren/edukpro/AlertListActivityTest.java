/*
 * Checks the alert inbox against the portal data kept by PortalTestCase. Each test logs in, drives
 * the screens through AppDriver, and then reads the list rows, the portal's "alerts" array and the
 * dashboard badge. Together the tests cover marking an alert seen, paging while offline, the
 * teacher's inbox, a details screen opened with no row chosen, and an empty page.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

public class AlertListActivityTest extends PortalTestCase {

	/**
	 * Scans the portal's "alerts" array for the first entry with this notice_id and returns its
	 * "isseen" string, or null when no entry matches. It reads the portal's own data, so it shows
	 * what the app sent back rather than what the screen shows.
	 */
	private String seen(String noticeId) throws Exception {
		JSONArray alerts = portal.data.getJSONArray("alerts");
		for (int i = 0; i < alerts.length(); i++)
			if (alerts.getJSONObject(i).getString("notice_id").equals(noticeId))
				return alerts.getJSONObject(i).getString("isseen");
		return null;
	}

	@Test
	public void openingAnAlertMarksItSeenHereAndOnThePortal() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Alerts");
		ListView list = (ListView) app.current.findViewById(R.id.noticelist);
		// Before the alert is opened, the first row's background must be the colour from
		// R.color.isseencolor. The test treats that colour as the unseen state.
		int unseen = app.current.getResources().getColor(R.color.isseencolor);
		assertEquals(unseen, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

		assertTrue(app.tap("Alert 1 for Aarav") instanceof AlertListDetails);
		assertTrue(app.texts().contains("Please read alert 1 about Aarav."));
		// Opening the details must update both the portal entry and the first element of the
		// Singleton's cached list, which is the row that was tapped.
		assertEquals("1", seen("AL1"));
		assertEquals("1", Singleton.getMalertlist().get(0).isseen);

		// The first Back returns to the list and the second to the dashboard, which reloads the
		// badge. The badge text has a leading space, and four unseen alerts less the one just
		// opened gives " 3".
		app.back();
		assertTrue(app.back() instanceof DashBoardActivity);
		assertEquals(" 3", ((TextView) app.current.findViewById(R.id.alert_counts)).getText().toString());
	}

	@Test
	public void aPageTappedOfflineIsNotSkippedOnceBackOnline() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Alerts");
		// While offline, the Next tap must not move the page counter. Back online, a single Next
		// must then load the second page, which has exactly 2 rows.
		AppDriver.offline();
		app.tap("Next");
		AppDriver.online();
		app.tap("Next");
		assertEquals(2, ((ListView) app.current.findViewById(R.id.noticelist)).getCount());
	}

	@Test
	public void theTeacherInboxListsTheTeachersAlerts() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Alerts");
		// The teacher's list must hold the staff notices and none of the parent's alerts. Opening
		// one then marks its TA2 entry seen on the portal.
		assertTrue(app.texts().contains("Staff notice 2"));
		assertTrue(!app.texts().contains("Alert 1 for Aarav"));
		app.tap("Staff notice 2");
		assertEquals("1", seen("TA2"));
	}

	@Test
	public void detailsOpenedWithoutARowShowNothingAndMarkNothing() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Alerts");
		// Details started with a bare intent, carrying no row, must still open and must leave AL1
		// unseen. Two Backs return to the dashboard so that the event details can be checked the
		// same way.
		assertTrue(app.start(new Intent(AppDriver.app(), AlertListDetails.class)) instanceof AlertListDetails);
		assertEquals("0", seen("AL1"));
		app.back();
		app.back();
		app.tap("Events");
		assertTrue(app.start(new Intent(AppDriver.app(), EventListDetails.class)) instanceof EventListDetails);
	}

	@Test
	public void theBadgeGoesOnceNoAlertIsUnseen() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		// Every alert is marked seen on the portal before the list loads. Going back then recounts
		// zero unseen, so the badge is hidden with GONE rather than showing a count.
		JSONArray alerts = portal.data.getJSONArray("alerts");
		for (int i = 0; i < alerts.length(); i++)
			alerts.getJSONObject(i).put("isseen", "1");
		app.tap("Alerts");
		app.back();
		assertEquals(View.GONE, app.current.findViewById(R.id.alert_counts).getVisibility());
	}

	@Test
	public void anEmptyPageClearsTheAlertsShownBefore() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Alerts");
		// The first page is already shown when the portal's alerts are emptied. The next page must
		// then replace the rows with nothing, not keep the old ones.
		portal.data.put("alerts", new JSONArray());
		app.tap("Next");
		assertEquals(0, ((ListView) app.current.findViewById(R.id.noticelist)).getCount());
	}
}
