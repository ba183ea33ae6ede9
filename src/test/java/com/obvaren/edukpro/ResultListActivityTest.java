/*
 * Checks the exam list and one exam's marks for a parent, and the timetable grouped by weekday for
 * another child. The timetable test expands the first day and settles before reading the lecture
 * rows.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import java.util.Arrays;

import org.junit.Test;

public class ResultListActivityTest extends PortalTestCase {

	@Test
	public void examsListThenTheMarksOfOneExam() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Results");
		// Exam rows show their date followed by a full stop.
		assertTrue(app.texts().containsAll(Arrays.asList("Unit Test 1", "2026-08-20.", "Half Yearly")));
		assertTrue(app.tap("Half Yearly") instanceof ResultDetailActivity);
		assertTrue(app.texts().containsAll(Arrays.asList("Maths", "60", "History", "81", "Can improve")));
		// A mark from another exam must not appear on this exam's detail screen.
		assertFalse(app.texts().contains("70"));
	}

	@Test
	public void theTimetableGroupsTheClassLecturesByDay() {
		login("Parent", "rao.diya", "diya123");
		app.tap("Time Table");
		ExpandableListView days = (ExpandableListView) app.current.findViewById(R.id.expandableListView);
		// Three days have lectures for this class, and they are in week order.
		assertEquals(3, days.getExpandableListAdapter().getGroupCount());
		assertEquals("Monday", days.getExpandableListAdapter().getGroup(0));
		assertEquals("Wednesday", days.getExpandableListAdapter().getGroup(2));
		days.expandGroup(0);
		// Settling lets the list lay out the rows of the expanded day before they are read.
		AppDriver.settle();
		assertTrue(app.texts().containsAll(Arrays.asList("Physics", "09:00", "09:45", "Meera Iyer", "Chemistry", "John Paul")));
		// Lectures of other days or classes are absent from the expanded day.
		assertFalse(app.texts().contains("Maths"));
	}
}
