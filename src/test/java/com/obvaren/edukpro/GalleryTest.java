/*
 * Checks galleries: paging of the gallery list and of a gallery's images, liking an image and its
 * count on the portal, and opening an image in the pager and then the zoom screen.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class GalleryTest extends PortalTestCase {

	/**
	 * Logs in, opens the gallery titled "Sports Day 2026" and returns its image grid.
	 */
	private GridView openFirstGallery() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Gallery");
		app.tap("Sports Day 2026");
		return (GridView) app.current.findViewById(R.id.grid);
	}

	@Test
	public void galleriesComeInPages() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Gallery");
		assertTrue(app.texts().contains("Field Trip"));
		app.tap("Next");
		assertTrue(app.texts().contains("Music Evening"));
		assertTrue(!app.texts().contains("Field Trip"));
	}

	@Test
	public void likingAnImageRaisesItsCountOnThePortal() throws Exception {
		GridView grid = openFirstGallery();
		assertEquals(3, grid.getCount());
		// The like count shows only for an image with likes: the first image has some and the
		// second has none.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.count_textView).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.count_textView).getVisibility());

		// The like button is clicked directly, because tap() would find the grid cell's parent and
		// click the row instead. Once liked, the button hides and the portal's likes for that
		// image hold the student id.
		grid.getChildAt(1).findViewById(R.id.share_imageView).performClick();
		AppDriver.settle();
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.share_imageView).getVisibility());
		assertTrue(portal.data.getJSONArray("galleries").getJSONObject(0).getJSONArray("images")
				.getJSONObject(1).getJSONArray("likes").toString().contains("S101"));

		// Reopening the gallery reloads it from the portal, so the second image now shows a count
		// of "1".
		app.back();
		app.tap("Sports Day 2026");
		grid = (GridView) app.current.findViewById(R.id.grid);
		assertEquals("1", ((android.widget.TextView) grid.getChildAt(1).findViewById(R.id.count_textView)).getText().toString());
	}

	@Test
	public void anImageOpensInThePagerAtItsPlaceAndThenZooms() {
		GridView grid = openFirstGallery();
		// Waits for the second image's bitmap to load, since the pager shows the loaded bitmaps.
		// The grid item is clicked by hand for the same reason as the like button.
		assertTrue(AppDriver.waitFor(() -> Singleton.getMbitmap().get(1).bmap != null));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppDriver.settle();
		assertTrue(app.follow() instanceof ActivityImagesViewPager);
		ViewPager pager = (ViewPager) app.current.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// The page on screen is the child whose left edge equals the pager's scroll offset.
		// Clicking it must open ZoomImage with image index 1.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				pager.getChildAt(i).performClick();
		AppDriver.settle();
		assertTrue(app.follow() instanceof ZoomImage);
		assertEquals(1, app.current.getIntent().getIntExtra("image", -1));
		assertNotNull(((ImageView) app.current.findViewById(R.id.imageview1)).getDrawable());
	}

	@Test
	public void imagesComeInPages() throws Exception {
		JSONArray images = portal.data.getJSONArray("galleries").getJSONObject(0).getJSONArray("images");
		// Adds three images to the first gallery for six in all. The first page must show 5 and
		// Next the remaining 1.
		for (int i = 4; i <= 6; i++)
			images.put(new JSONObject().put("imagelink", "g1-photo" + i + ".png").put("likes", new JSONArray()));
		assertEquals(5, openFirstGallery().getCount());
		app.tap("Next");
		assertEquals(1, ((GridView) app.current.findViewById(R.id.grid)).getCount());
	}

	@Test
	public void anEmptyPageClearsTheGalleriesShownBefore() throws Exception {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Gallery");
		// Removing the entry at index 5 leaves the next page empty, and Next must then clear the
		// first page's galleries.
		portal.data.getJSONArray("galleries").remove(5);
		app.tap("Next");
		assertFalse(app.texts().contains("Field Trip"));
	}
}
