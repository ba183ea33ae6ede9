/*
 * Plain holder for one subject's result, with five text fields shown as-is.
 */
package com.obvaren.edukpro;

public class ResultDetailsObject {
	String subject,marks,outof,attendance,comment;
}
