package com.obvaren.edukpro.gcm;

/**
 * Constant for shared preference and image download
 */
public class Constants {

	/**
	 * Key names for shared preference and image download values; renaming them breaks lookups of
	 * stored entries.
	 */
	public static final String SHARED_PREF = "sharedPref";
	public static final String IMAGE_NAME = "imageName";
	public static final String IMAGE_POSITION = "imagePosition";
	public static final String FILE_PATH = "filePath";
}
