/*
 * Wraps a stream so that skip keeps calling the inner skip until n bytes are passed, since one
 * inner call may skip fewer.
 */
package com.cyvotia.app487358.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullSkipInputStream extends FilterInputStream {
    public FullSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long weSkipped = in.skip(n - skipped);
            skipped += weSkipped;
            // A zero return ends the loop, so at end of stream the result can be below n; for n of
            // zero or less the result is 0.
            if (weSkipped == 0)
                break;
        }
        return skipped;
    }
}
