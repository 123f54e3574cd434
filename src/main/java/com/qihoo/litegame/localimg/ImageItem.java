/*
 * Holds one image's path, date-added text and picked flag.
 */
package com.qihoo.litegame.localimg;

public class ImageItem {
	public String path;
	public boolean selected = false;
	public String dateAdded;
}
