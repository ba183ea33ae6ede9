/*
 * Holds one leave request as plain strings; the adapter parses the dates as epoch seconds.
 */
package com.obvaren.edukpro;

public class LeaveListObject {
	
	String start_date,end_date,status,leave_note,days,leave_id,full_half_day;

}
