package com.obvaren.edukpro;

/**
 * One gallery image: its file name, its like count and whether this user liked it ("1").
 */
public class GallaryModel {
	private String imageName;
	private String count;
	private String isLiked;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String isLiked() {
		return isLiked;
	}

	public void setIsLiked(String isLiked) {
		this.isLiked = isLiked;
	}
}
