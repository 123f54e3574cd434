/*
 * Wraps an HttpEntity so that writing its body reports progress to a ProgressListener. Counting
 * starts at offset instead of zero, so a body that continues an earlier transfer reports progress
 * against the whole total. After each write the running count is passed on, pulled back below
 * total if it has gone past it.
 */
package com.bratenix.upload;

import com.bratenix.callback.ProgressListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;
    private final long offset;
    private final long total;

    public ProgressHttpEntity(final HttpEntity entity, final ProgressListener listener, long offset, long total) {
        super(entity);
        this.listener = listener;
        this.offset = offset;
        this.total = total;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        OutputStream outputStream;
        // A stream that already counts is used as it is, so bytes are not counted twice.
        if (outstream instanceof ProgressOutputStream) {
            outputStream = outstream;
        } else {
            outputStream = new ProgressOutputStream(outstream, listener, offset, total);
        }
        wrappedEntity.writeTo(outputStream);
    }

    static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long written;
        private long total;

        ProgressOutputStream(OutputStream out, ProgressListener listener, long offset, long total) {
            super(out);
            this.listener = listener;
            // Progress starts from offset, the bytes counted before this body.
            this.written = offset;
            this.total = total;
        }

        /**
         * Only a count above max is changed: with total 5000 and offset 4500, a 1000-byte write
         * gives 5500, reported as 4000; if max is under 1000 the count becomes 0. A count equal to
         * max passes unchanged.
         */
        private long adjust(long current, long max) {
            if (current > max) {
                current = max - 1000;
                if (current < 0) {
                    current = 0;
                }
            }
            return current;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            written++;
            written = adjust(written, total);
            // The listener is called after every single-byte write, so it must not be null.
            listener.transferred(written, total);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // The bytes are written before counting, so a failed write throws without updating
            // progress.
            out.write(buffer, offset, length);
            written += length;
            //超过总大小时回退1000，使回调的进度始终小于总大小
            written = adjust(written, total);
            listener.transferred(written, total);

        }
    }
}
