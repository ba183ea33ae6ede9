/*
 * Checks that the dormitory list, opened by its exported name, shows one page at a time, and that
 * a Next tapped offline does not use up a page.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardingListActivityTest extends PortalTestCase {

	@Test
	public void dormitoriesComeInPages() {
		login("Parent", "rao.aarav", "aarav123");
		app.open("BoardingListActivity");
		assertTrue(app.texts().contains("Tagore House"));
		assertTrue(app.texts().contains("Rooms: 10"));
		// Next must replace the first page's rows, not add to them.
		app.tap("Next");
		assertTrue(app.texts().contains("Bose House"));
		assertFalse(app.texts().contains("Tagore House"));
	}

	@Test
	public void aPageTappedOfflineIsNotSkippedOnceBackOnline() {
		login("Parent", "rao.aarav", "aarav123");
		app.open("BoardingListActivity");
		AppDriver.offline();
		app.tap("Next");
		AppDriver.online();
		app.tap("Next");
		assertTrue(app.texts().contains("Bose House"));
	}
}
