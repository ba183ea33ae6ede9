/*
 * Covers the screens that show web pages: dashboard tiles that open a page, the toolbar's home,
 * refresh and back buttons, and the about dialog from the menu. loadedUrl reads whichever web view
 * the current activity holds.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WebViewActivityTest extends PortalTestCase {

	private String loadedUrl() {
		// EduSenActivity keeps its web view under a different id from the other web screens.
		return shadowOf((WebView) app.current.findViewById(app.current instanceof EduSenActivity ? R.id.webview
				: R.id.webView_customurl)).getLastLoadedUrl();
	}

	@Test
	public void dashboardTilesOpenTheirPagesAndHomeGoesBack() {
		login("Parent", "rao.aarav", "aarav123");
		assertTrue(app.tap("EduSen") instanceof EduSenActivity);
		assertEquals("http://edusen.school-portal.example", loadedUrl());
		app.back();

		assertTrue(app.tap("Career Counselling") instanceof WebViewActivity);
		assertEquals("http://4parents.mobi/career.php", loadedUrl());
		// The action bar title spans two lines.
		assertEquals("Pearson\nCareer Counselling", app.current.getActionBar().getTitle());
		app.current.findViewById(R.id.btn_home).performClick();
		AppDriver.settle();
		// The home button starts the dashboard, and follow moves the driver to the activity that
		// was started.
		assertTrue(app.follow() instanceof DashBoardActivity);

		app.tap("Career Counselling");
		// Back on a page with no history returns to the dashboard.
		assertTrue(app.back() instanceof DashBoardActivity);
	}

	@Test
	public void theAdminDashboardHasHomeRefreshAndBack() {
		login("Admin", "principal@greenfield.school.example", "admin123");
		String dashboard = loadedUrl();
		WebView web = (WebView) app.current.findViewById(R.id.webView_customurl);
		// Loading another page first gives home something to return from.
		web.loadUrl("http://greenfield.school.example/index.php?reports");
		app.current.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Back goes back only when the view reports history, so the flag is forced on.
		shadowOf(web).setCanGoBack(true);
		app.current.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		app.current.findViewById(R.id.btn_home).performClick();
		// Home reloads the URL that the admin login opened.
		assertEquals(dashboard, loadedUrl());
		app.menu(R.id.about);
		assertEquals("Greenfield High School teaches classes 1 to 10 on its Park Road campus.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
	}
}
