/*
 * Turns a downloaded stream into a BitmapResult: createResult supplies the holder, and parse fills
 * it with the decoded bitmap and a status flag. Names ending in jpg are decoded through
 * FullSkipInputStream, so a skip by the decoder keeps going until the requested bytes are passed
 * or the stream yields none. Other names are decoded from the raw stream.
 */
package com.cyvotia.app487358.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app487358.download.Downloader;
import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.io.FullSkipInputStream;
import com.cyvotia.app487358.m.DocumentLoader;
import com.cyvotia.app487358.m.FlagHolder;
import com.cyvotia.app487358.m.NameSource;

import java.io.InputStream;

public final class BitmapDecoder extends DocumentLoader {

    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final void parse(FlagHolder result, NameSource loadable, InputStream inputStream) {
        // The cast assumes the result came from createResult.
        BitmapResult bmpResult = (BitmapResult) result;
        // Lowercasing makes the suffix test case-insensitive, so a name ending in .JPG also
        // matches.
        String imageName = loadable.getName().toLowerCase();

        try {
            Bitmap bmp;
            if (imageName.endsWith("jpg")) {
                inputStream = new FullSkipInputStream(inputStream);
                bmp = BitmapFactory.decodeStream(inputStream);
                
            } else {
                bmp = BitmapFactory.decodeStream(inputStream);
            }
            
            // A null bitmap, meaning the platform decoder could not read the data, sets a failure
            // flag and leaves the bitmap unset.
            if (bmp != null) {
                bmpResult.setBitmap(bmp);
                bmpResult.setFlags(16777217);
                
            } else {
                bmpResult.setFlags(268435457);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding is reported and becomes its own flag instead of
            // propagating.
            ErrorReporter.report(e);
            bmpResult.setFlags(268435472);
        }
    }

    @Override
    public final FlagHolder createResult() {
        return new BitmapResult();
    }
}
