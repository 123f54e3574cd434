/*
 * Marker type for image beans, adding nothing to Parcelable.
 */
package com.qihoo.litegame.browerimg;

import android.os.Parcelable;

public interface IImageBean extends Parcelable {

}
