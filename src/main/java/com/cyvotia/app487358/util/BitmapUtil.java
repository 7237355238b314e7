/*
 * Scales a bitmap to a target size given in density-independent units, shrinking one side to keep
 * the bitmap's aspect ratio. It also decodes a bitmap from a file.
 */
package com.cyvotia.app487358.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app487358.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {


	public final static Bitmap scaleBitmap(Bitmap bitmap, int pxWidth, int pxHeight) {
        // Display scaling factor (i.e. dpi/160)

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float screenDensityFactor = 1;

		// With display metrics, the target grows by density and the source size is read at display
		// density. Without them, the factor stays 1 and raw pixel sizes are used.
		if (SystemManager.getInstance().getSessionModule().getDisplayMetrics() != null) {
			screenDensityFactor = SystemManager.getInstance().getSessionModule().getDisplayMetrics().density;
			width = bitmap.getScaledWidth(SystemManager.getInstance().getSessionModule().getDisplayMetrics());
			height = bitmap.getScaledHeight(SystemManager.getInstance().getSessionModule().getDisplayMetrics());
        }

		// For example, density 1.5 and pxWidth 100 give 150.
		pxWidth = (int )Math.ceil(screenDensityFactor * pxWidth); 
		pxHeight = (int )Math.ceil(screenDensityFactor * pxHeight); 
		
		// Landscape 200x100 (ratio 2) with target 150x150 becomes 150x75. Portrait 100x200 (ratio
		// 0.5) becomes 75x150. A square is left unchanged.
		float aspectRatio = (float)width / (float)height; 
		if (width > height) {
			pxHeight = (int)(pxHeight/aspectRatio);
		}
		else if (height > width) {
			pxWidth = (int)(pxWidth * aspectRatio);
		}
		
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pxWidth, pxHeight, true);
		return scaledBitmap;
	}

	/**
	 * Returns null when the file is missing or cannot be decoded. The stream is closed in finally
	 * even if decoding throws.
	 */
	public final static Bitmap loadBitmap(File file) throws IOException {
		Bitmap result = null;
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				result = BitmapFactory.decodeStream(in);
			}
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
		
		return result;
	}
}
