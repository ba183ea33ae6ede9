package com.obvaren.edukpro;

// ===================== CLASS FOR THE ALERT DETAILS===================== //

public class AlertListObject {
	String noticeid;
	String heading;
	String msgdetails;
	String createdby;
	/**
	 * "1" means seen; the list adapter treats any other value as unseen.
	 */
	String isseen;
	
}
