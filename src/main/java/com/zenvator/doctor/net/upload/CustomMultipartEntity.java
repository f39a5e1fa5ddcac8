/*
 * Multipart entity whose writeTo wraps the target stream in a ProgressOutputStream, so the
 * listener hears the running byte count while the superclass writes each part.
 */
package com.zenvator.doctor.net.upload;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {
    static String TAG = "CustomMultipartEntity";
    private final ProgressListener listener;

    public CustomMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

}
