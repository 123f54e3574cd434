/*
 * Groups one folder's images with its name, count and selected flag.
 */
package com.qihoo.litegame.localimg;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String name;
	public boolean selected = false;
	public List<ImageItem> images;
}
