/*
 * Drives the leave screens as a logged-in teacher and checks the result against the portal's data.
 * One test picks dates through the date dialogs, submits the form and reads the new entry back
 * from the portal's leave array. The other walks the form's checks and confirms that no refused
 * request reaches the portal. Both tests start from the shared login helper and then tap the Leave
 * tile, so every later step assumes the teacher's dashboard was showing.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LeaveRequestActivityTest extends PortalTestCase {

	/**
	 * Taps the field to open its date dialog, sets the dialog and confirms it with the positive
	 * button. The settle call lets the activity handle the chosen date before the caller reads the
	 * field. The month is zero-based, as in DatePickerDialog, so an argument of 11 is written into
	 * the field as month 12.
	 */
	private void pick(int fieldId, int year, int month, int day) {
		app.current.findViewById(fieldId).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	@Test
	public void aLeaveRequestIsSentAndListed() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Leave");
		assertTrue(app.texts().contains("Family function"));
		assertTrue(app.texts().contains("Approved"));
		assertTrue(app.tap("Request Leave") instanceof LeaveRequestActivity);
		pick(R.id.edt_from_date, 2026, 11, 21);
		pick(R.id.edt_to_date, 2026, 11, 23);
		assertEquals("21/12/2026", ((EditText) app.current.findViewById(R.id.edt_from_date)).getText().toString());
		app.type("Leave note", "Conference in Pune");
		assertTrue(app.tap("Submit") instanceof LeaveListActivity);
		// Index 6 is the first slot after the entries already there, since the other test shows
		// that the array holds six before any request is made.
		JSONObject sent = portal.data.getJSONArray("leaves").getJSONObject(6);
		assertEquals("Conference in Pune", sent.getString("leave_note"));
		assertEquals("full_day", sent.getString("full_half_day"));
		// Picking day 21 and then day 23 gives "2", so the day count is the end day minus the
		// start day, not an inclusive count.
		assertEquals("2", sent.getString("days"));
		assertEquals("pending", sent.getString("status"));
		// The new entry sits on the second page of the list, so Next is needed before its note
		// appears.
		app.tap("Next");
		assertTrue(app.texts().contains("Conference in Pune"));
	}

	@Test
	public void theRequestIsCheckedBeforeItIsSent() throws Exception {
		login("Teacher", "meera.iyer", "meera123");
		app.tap("Leave");
		app.tap("Request Leave");
		// Submitting the empty form must show a toast and keep the user on the form.
		app.tap("Submit");
		assertEquals("Enter Proper Details", AppDriver.toast());

		// Typing into the text fields skips the dialogs, which lets an end date earlier than the
		// start date reach the order check.
		app.type("From (dd/MM/yyyy)", "23/12/2026").type("To (dd/MM/yyyy)", "21/12/2026").type("Leave note", "Trip");
		app.tap("Submit");
		assertEquals("End date should be greater tha Start date.", AppDriver.toast());

		// Half Day combined with a different end date hits the same-day rule instead of the order
		// check.
		app.tap("Half Day");
		app.type("To (dd/MM/yyyy)", "24/12/2026");
		app.tap("Submit");
		assertEquals("Start and End date should be same to opt for Half Day Leave", AppDriver.toast());
		assertTrue(app.current instanceof LeaveRequestActivity);
		// The array still holds only its six original entries, so none of the three refused
		// submissions reached the portal.
		assertEquals(6, portal.data.getJSONArray("leaves").length());
	}
}
