/*
 * Checks fee invoices and transport routes. Pay Now appears only on an unpaid invoice and only
 * when online payment is on, and a route's details open a map view intent.
 */
package com.obvaren.edukpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.util.Collections;

import org.junit.Test;

public class InvoiceAndTransportTest extends PortalTestCase {

	@Test
	public void payNowShowsOnTheUnpaidInvoiceAndOpensItsPage() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Fees & Dues");
		assertTrue(app.texts().contains("Term 1 fees"));
		// Exactly one Pay Now means it shows only on the single unpaid invoice. It opens the
		// invoice page for the school code and invoice id with the refresh button hidden.
		assertEquals(1, Collections.frequency(app.texts(), "Pay Now"));
		assertTrue(app.tap("Pay Now") instanceof WebViewActivity);
		WebView web = (WebView) app.current.findViewById(R.id.webView_customurl);
		assertEquals("http://fees-portal.example/feepal/invoice_details.php?schoolcode=GHS001&invoice_id=INV2",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, app.current.findViewById(R.id.btn_refresh).getVisibility());
	}

	@Test
	public void withoutOnlinePaymentNoInvoiceOffersPayNow() {
		login("Parent", "rao.aarav", "aarav123");
		// Written after login, the string "False" for online_payment must hide Pay Now on every
		// invoice.
		Singleton.getmPrefs().edit().putString("online_payment", "False").commit();
		app.tap("Fees & Dues");
		assertTrue(app.texts().contains("Term 2 fees"));
		assertFalse(app.texts().contains("Pay Now"));
	}

	@Test
	public void aRouteShowsItsDetailsAndItsLocationOnAMap() {
		login("Parent", "rao.aarav", "aarav123");
		app.tap("Transport");
		assertTrue(app.texts().contains("Route 1: Lake View"));
		assertTrue(app.tap("Route 2: Hill Street") instanceof TransportDetailActivity);
		assertTrue(app.texts().contains("Anil Das"));
		app.tap("Location");
		Intent map = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The geo URI centres on the route's coordinates, labels the point with the URL-encoded
		// route name and sets the zoom to 16.
		assertEquals("geo:12.9352,77.6245?q=12.9352%2C77.6245(Route%202%3A%20Hill%20Street)&z=16", map.getData().toString());
	}
}
