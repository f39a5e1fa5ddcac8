/*
 * Counts the bytes passing to the wrapped stream and reports the running total to the listener
 * after each write. Both overrides forward the data first, so a failed write throws before the
 * count grows or the listener hears of it.
 */
package com.zenvator.doctor.net.upload;

import com.zenvator.doctor.utils.Logger;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;

    private long bytesWritten = 0;

    public ProgressOutputStream(final OutputStream out,
                                final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    @Override
    public void write(int b) throws IOException {
        Logger.logInfo(CustomMultipartEntity.TAG, "b=" + b);
        out.write(b);
        bytesWritten += 1;
        listener.onProgress(bytesWritten);
    }

    /**
     * Overridden so that arrays reach the wrapped stream in one call; FilterOutputStream's own
     * version would send them through write(int) one byte at a time, logging each byte.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        bytesWritten = bytesWritten + len;
        listener.onProgress(bytesWritten);
    }

}
