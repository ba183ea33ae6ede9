/*
 * Holds one book's text fields for the library screens.
 */
package com.obvaren.edukpro;

public class LibraryListObject {

	
	String name,classid,category,description,bookid,status;

	String author;
	
	public LibraryListObject()
	{
		
	}
	
}
