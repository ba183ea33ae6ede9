package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

public class AlertListActivityTest extends PortalTestCase {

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
		int unseen = app.current.getResources().getColor(R.color.isseencolor);
		assertEquals(unseen, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

		assertTrue(app.tap("Alert 1 for Aarav") instanceof AlertListDetails);
		assertTrue(app.texts().contains("Please read alert 1 about Aarav."));
		assertEquals("1", seen("AL1"));
		assertEquals("1", Singleton.getMalertlist().get(0).isseen);

		app.back();
		assertTrue(app.back() instanceof DashBoardActivity);
		assertEquals(" 3", ((TextView) app.current.findViewById(R.id.alert_counts)).getText().toString());
	}

	@Test
	public void theTeacherInboxListsTheTeachersAlerts() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Alerts");
		assertTrue(app.texts().contains("Staff notice 2"));
		assertTrue(!app.texts().contains("Alert 1 for Aarav"));
		app.tap("Staff notice 2");
		assertEquals("1", seen("TA2"));
	}
}
