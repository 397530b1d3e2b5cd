/*
 * Wraps another request body to report upload progress. The wrapped body writes into a buffered
 * counting sink laid over the real sink. Each chunk that reaches the real sink calls the listener
 * with the running byte count and the total.
 */
package com.pellerel.base.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that reports to its listener how many bytes of it have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mBody;
    private final ProgressListener mListener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total comes from the wrapped body, so when OkHttp reports -1 for an unknown length
        // the listener also gets -1.
        final long total = contentLength();
        // A new counting sink is made on each call, so the count starts at zero every time the
        // body is written.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                mListener.onRequestProgress(written, total);
            }
        });
        mBody.writeTo(counting);
        // Flushing pushes the bytes still held in the buffer through the counting sink, so the
        // last chunk is written and reported.
        counting.flush();
    }

    public interface ProgressListener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
