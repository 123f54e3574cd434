/*
 * Receives the chosen image paths when a picker launched through start finishes.
 */
package com.qihoo.litegame.localimg;

import java.util.ArrayList;

public interface SelectResultCallback {

	void onImagesChosen(ArrayList<String> selectedImages);
}
