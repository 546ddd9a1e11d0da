package com.galdero.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the web on a background thread, scales them and keeps them in memory. An
 * ImageView shows the placeholder until its photo arrives, and only while its tag names that url.
 */
public enum BitmapManager {
	INSTANCE;

	// Only read and written on the UI thread.
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	// One thread: photos arrive in the order they were asked for.
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private Bitmap placeholder;

	public void setPlaceholder(Bitmap bmp) {
		placeholder = bmp;
	}

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(placeholder);
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap photo = downloadBitmap(url, width, height);
				if (photo == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						cache.put(url, photo);
						// The cell may have been recycled for another player meanwhile.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(photo);
						}
					}
				});
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		try {
			InputStream in = new java.net.URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			Log.w("BitmapManager", url + " => " + e);
			return null;
		}
	}
}
