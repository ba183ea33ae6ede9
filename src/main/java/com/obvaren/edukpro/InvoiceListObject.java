/*
 * Holds one invoice as strings; InvoiceListAdapter shows every field except invoice_id, which it
 * uses in the payment URL.
 */
package com.obvaren.edukpro;

public class InvoiceListObject {
	String invoice_id;
	String title, amount, duedate, description,status;
	
}
