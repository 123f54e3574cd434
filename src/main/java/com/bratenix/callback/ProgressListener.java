/*
 * Receives upload progress as bytes sent so far out of the total.
 */
package com.bratenix.callback;

public interface ProgressListener{
    //传输进度回调接口
    void transferred(long num, long total);
}
