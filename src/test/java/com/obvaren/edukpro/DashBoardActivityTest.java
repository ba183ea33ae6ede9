/*
 * Checks the dashboard: its redirect without a login, the school header and badges, tile placement
 * from the stored menu ids, each tile's target screen, and that screens still open after the
 * portal stops.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class DashBoardActivityTest extends PortalTestCase {

	@Test
	public void withoutALoginTheDashboardOpensTheLauncher() {
		// With no login stored, the dashboard must forward at once. start() follows, so it returns
		// the launcher screen.
		assertTrue(app.start(new Intent(AppDriver.app(), DashBoardActivity.class)) instanceof LandingPageActivity);
	}

	@Test
	public void parentDashboardShowsTheSchoolAndTheBadgesFromTheCounts() {
		login("Parent", "rao.aarav", "aarav123");
		assertEquals("Greenfield High School", ((TextView) app.current.findViewById(R.id.schoolname)).getText().toString());
		assertTrue(((ImageView) app.current.findViewById(R.id.schlogo)).getDrawable() instanceof BitmapDrawable);
		// Both badges carry a leading space before the count taken from the portal.
		assertEquals(" 4", ((TextView) app.current.findViewById(R.id.alert_counts)).getText().toString());
		assertEquals(" 6", ((TextView) app.current.findViewById(R.id.event_counts)).getText().toString());
	}

	@Test
	public void theMenuIdsPlaceTheTilesTwoARow() {
		// Writes the preferences directly instead of logging in. With "2,5,1,9", the first two ids
		// fill the first row, the third starts the second row and the fourth goes to the first row
		// of the second page. Tiles whose ids are not listed, such as result and library, are
		// never added.
		Singleton.getmPrefs().edit().putBoolean("islogin", true).putString("selectedRole", "Parent")
				.putString("dynamic_menu", "2,5,1,9").commit();
		Activity dashboard = app.start(new Intent(AppDriver.app(), DashBoardActivity.class));
		LinearLayout first = (LinearLayout) dashboard.findViewById(R.id.lcontainer_one);
		assertEquals(R.id.noticeb, first.getChildAt(0).getId());
		assertEquals(R.id.events, first.getChildAt(1).getId());
		assertEquals(R.id.llalert, ((LinearLayout) dashboard.findViewById(R.id.lcontainer_two)).getChildAt(0).getId());
		assertNull(dashboard.findViewById(R.id.result));
		assertEquals(R.id.transport, ((LinearLayout) dashboard.findViewById(R.id.lcontainer_frag2_one)).getChildAt(0).getId());
		assertNull(dashboard.findViewById(R.id.library));
	}

	@Test
	public void eachTileOpensItsScreen() {
		login("Parent", "rao.aarav", "aarav123");
		Object[][] tiles = {{"Alerts", AlertListActivity.class}, {"Notice Board", NoticeBoardActivity.class},
				{"Results", ResultListActivity.class}, {"Gallery", GalleryListActivity.class},
				{"Events", NoticeBoardActivity.class}, {"Time Table", TimeTableActivity.class},
				{"EduSen", EduSenActivity.class}, {"Library", LibraryListActivity.class},
				{"Transport", TransportActivity.class}, {"Homework", HomeworkActivity.class},
				{"Fees & Dues", InvoiceListActivity.class}, {"School Support", SchoolSupportActivity.class},
				{"Parenting", WebViewActivity.class}, {"Edu Hub", WebViewActivity.class}};
		Activity dashboard = app.current;
		for (Object[] tile : tiles) {
			// tap() follows into the opened screen without going back, so current is pointed back
			// at the dashboard before each tile. Events opens NoticeBoardActivity, and Parenting
			// and Edu Hub both open WebViewActivity.
			app.current = dashboard;
			assertEquals((String) tile[0], tile[1], app.tap((String) tile[0]).getClass());
		}
	}

	@Test
	public void whenTheServerFailsEachScreenStillOpens() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Events");
		app.back();
		app.tap("Results");
		// The Events and Results lists were loaded before the portal stopped. Their details must
		// still open from what those visits left, and every other tile must open its own screen
		// rather than stay on the dashboard.
		portal.stop();
		portal = null;
		assertTrue(app.tap("Half Yearly") instanceof ResultDetailActivity);
		app.back();
		app.back();
		app.tap("Events");
		assertTrue(app.tap("Art Exhibition") instanceof EventListDetails);
		app.back();
		app.back();
		for (String tile : new String[] {"Alerts", "Notice Board", "Gallery", "Time Table", "Library", "Transport",
				"Homework", "Fees & Dues", "School Support"}) {
			assertTrue(tile, !(app.tap(tile) instanceof DashBoardActivity));
			app.back();
		}
	}
}
