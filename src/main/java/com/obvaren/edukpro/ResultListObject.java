/*
 * Holds one exam's name, date and exam_id. The exam_id is what a tap sends to the detail screen.
 */
package com.obvaren.edukpro;

public class ResultListObject {
		String name,date,exam_id;
}
