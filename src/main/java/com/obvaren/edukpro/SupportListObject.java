package com.obvaren.edukpro;

/**
 * One school support entry. type tells a question from the school's reply.
 */
public class SupportListObject {
	String support_id, question, date, created_by, type;
}
