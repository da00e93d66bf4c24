/*
 * Returns the image loader's default configuration for the given context, without changing any
 * option.
 */
package com.torvoLin;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader options for the wallpaper list.
 */
public class GetOption {

	public static ImageLoaderConfiguration getConfig(Context context) {
		return ImageLoaderConfiguration.createDefault(context);
	}
}
