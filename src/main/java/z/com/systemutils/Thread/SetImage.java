/*
 * Shows a remote image in an ImageView through the shared ImageLoaderUtil loader. One placeholder
 * resource is used while loading, on failure and for an empty URI.
 */
package z.com.systemutils.Thread;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import z.com.imageLoader.ImageLoaderUtil;
import z.com.systemutils.HelpUtils;

public class SetImage {

	/** Loads url into the view through Universal Image Loader; defaultRes while loading, on failure or for no url. */
	public static void set2withDefault(ImageView imageView, String url, long unusedL, int unusedI, int defaultRes) {
		// When HelpUtils.isnotNull rejects the url, the placeholder is set directly and the loader
		// is never called.
		if (!HelpUtils.isnotNull(url)) {
			imageView.setImageResource(defaultRes);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).showImageOnLoading(defaultRes).build();
		ImageLoaderUtil.getInstance(imageView.getContext()).displayImage(url, imageView, options);
	}
}
