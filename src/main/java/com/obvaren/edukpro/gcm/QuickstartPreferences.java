package com.obvaren.edukpro.gcm;

/**
 * {@value #REGISTRATION_COMPLETE} Bool Intent identifer for to notify if
 * device token has been registered.
 * 
 */
public class QuickstartPreferences {

	/**
	 * String keys for the registration flags and the stored device token; renaming them orphans
	 * saved values.
	 */
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String DEVICE_TOKEN = "TOKEN";
}
