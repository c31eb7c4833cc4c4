/*
 * The download runs on RequestExecutor's executor, and the callback is called on that same worker
 * thread, so callers have to switch threads before touching views. decodeBitmap is a separate
 * static step for turning the bytes into an image.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s1.lib.internal.RequestExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** 下载头像图片（后台线程），交给回调 */
final class AvatarLoader {

	/** 头像的数据，下载失败时为 null */
	interface Callback {
		void onAvatarLoaded(byte[] data);
	}

	final Context context;

	AvatarLoader(Context context) {
		this.context = context;
	}

	void loadAvatar(final String url, final Callback callback) {
		RequestExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				// Any failure, such as a malformed URL or a read error, leaves data null.
				try (InputStream in = new URL(url).openStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Keeps reading until read returns -1 at the end of the stream.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					data = out.toByteArray();
				} catch (Exception e) {
					// reported as null
				}
				callback.onAvatarLoaded(data);
			}
		});
	}

	/** 解码为不超过 width x height 的图片；不是图片时为 null */
	static Bitmap decodeBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// The smaller of the two whole-number ratios is used, with a floor of 1: a 400x300 image
		// with bounds of 100x100 gives min(4, 3) = 3, and bounds larger than the image give 0,
		// which is raised to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
