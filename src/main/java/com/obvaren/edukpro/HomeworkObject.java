/*
 * Holds one homework entry as plain strings, with the upload flag kept as text; toString joins all
 * fields with labels for logging.
 */
package com.obvaren.edukpro;

public class HomeworkObject {
	String homework_id;
	String heading;
	String details;
	String date;
	String is_file_uploaded;
	String fileExt;
	String created_by;

	@Override
	public String toString() {
		return "id:" + homework_id + " | heading:" + heading + " | details:"
				+ details + " | date:" + date + " | is_file_uploaded:"
				+ is_file_uploaded + " | fileExt:" + fileExt + " | created_by:"
				+ created_by;
	}
}
