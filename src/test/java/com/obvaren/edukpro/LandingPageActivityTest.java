package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

	@Test
	public void launcherListsTheFiveRoles() {
		LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		ListView roles = (ListView) activity.findViewById(R.id.lv_select_role);
		assertEquals(5, roles.getAdapter().getCount());
		String[] expected = {"Admin", "Parent", "Teacher", "Student", "Guest"};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], roles.getAdapter().getItem(i));
	}
}
