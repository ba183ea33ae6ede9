/*
 * Holds a bitmap with its name, links, count and liked flag.
 */
package com.obvaren.edukpro;

import android.graphics.Bitmap;

public class BitmapObject {
	
	public Bitmap bmap;
	public String imagename;
	public String imageLinks;
	public String count;
	public String isLiked;
}
