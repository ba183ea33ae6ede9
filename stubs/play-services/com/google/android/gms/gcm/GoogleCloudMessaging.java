/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no public registry serves.
 * Only the scope constant that RegistrationIntentService passes to InstanceID.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
