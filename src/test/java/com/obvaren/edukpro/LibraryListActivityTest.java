/*
 * Exercises the library list, its detail screen and the request and cancel actions as a parent.
 * After each action the test reads the book's status straight from the portal's books array. The
 * list shows books in pages, so the tests move with Next and Prev before they tap a title.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class LibraryListActivityTest extends PortalTestCase {

	/**
	 * Reads the portal's current data, so the status returned is whatever the app last sent.
	 */
	private JSONObject book(int index) throws Exception {
		return portal.data.getJSONArray("books").getJSONObject(index);
	}

	@Test
	public void aRequestedBookIsListedUnderMyBooksUntilItIsCancelled() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Library");
		assertTrue(app.tap("The Jungle Book") instanceof LibraryDetailsActivity);
		assertTrue(app.texts().contains("Rudyard Kipling"));
		app.tap("Request Book");
		assertEquals("Book Requested Successfully", AppDriver.toast());
		// A request moves the book from available to requested on the portal.
		assertEquals("requested", book(0).getString("status"));

		// The test goes back and pages on before opening My Books, so the filter has to show only
		// the requested book and none of the others in the list.
		app.back();
		app.tap("Next");
		app.tap("My Books");
		assertTrue(app.texts().contains("The Jungle Book"));
		assertFalse(app.texts().contains("Malgudi Days"));
		app.tap("The Jungle Book");
		app.tap("Cancel Request");
		assertEquals("Request Cancelled Successfully", AppDriver.toast());
		// Cancelling the request returns the status to available.
		assertEquals("available", book(0).getString("status"));
	}

	@Test
	public void anIssuedBookCannotBeRequested() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Library");
		app.tap("Next");
		app.tap("Atlas of the World");
		app.tap("Request Book");
		assertEquals("Book Not Available", AppDriver.toast());
		// The refused request leaves the issued status unchanged.
		assertEquals("issued", book(6).getString("status"));
	}

	@Test
	public void theListHasPagesAndSearchFindsByAuthor() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Library");
		assertTrue(app.texts().contains("The Story of My Life"));
		app.tap("Next");
		assertTrue(app.texts().contains("Panchatantra"));
		assertFalse(app.texts().contains("The Jungle Book"));
		app.tap("Prev");
		// The query is part of an author's name and of no title, so finding the book shows that
		// search also matches authors.
		app.type("Search", "kalam");
		app.tap("Search");
		assertTrue(app.texts().contains("Wings of Fire"));
		assertFalse(app.texts().contains("The Jungle Book"));
		// A query with no match must clear the earlier results instead of leaving them on screen.
		app.type("Search", "no such book");
		app.tap("Search");
		assertFalse(app.texts().contains("Wings of Fire"));
	}
}
