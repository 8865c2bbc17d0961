/*
 * Stand-in for the loopj SmartImageView library (not served by any registry): an ImageView whose
 * setImageUrl downloads the image off the UI thread and then shows it.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... urls) {
				try (InputStream input = new URL(urls[0]).openStream()) {
					return BitmapFactory.decodeStream(input);
				} catch (IOException e) {
					Log.w("SmartImageView", "No image at " + urls[0], e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) setImageBitmap(bitmap);
			}
		}.execute(url);
	}
}
