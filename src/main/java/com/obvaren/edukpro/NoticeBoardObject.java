/*
 * Plain data for one notice: its id, heading, timestamp and message text.
 */
package com.obvaren.edukpro;

public class NoticeBoardObject {

	String noticeid;
	String heading;
	String timestamp;
	String msgdetails;
	
}
