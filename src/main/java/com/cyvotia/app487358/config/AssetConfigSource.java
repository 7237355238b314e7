package com.cyvotia.app487358.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Indicates that the JSON configuration is located
 * in a named file in the assets directory.
 *
 */
public class AssetConfigSource extends ConfigLoader {

	private String assetName;

	public AssetConfigSource(String assetName) {
		this.assetName = assetName;
	}

	@Override
	public InputStream openStream(Context ctx) throws IOException {
		// AssetManager.open throws IOException when the asset does not exist.
		return ctx.getAssets().open(assetName);
	}

	@Override
	public void closeStream(Context ctx, InputStream is, JSONObject object)
		throws IOException {
		// Called from the loader's finally block, so the stream is null when openStream failed.
		if (is != null) {
			is.close();
		}
	}

	protected final String getAssetName() {
		return assetName;
	}

}
