/*
 * Static helpers that turn views and bitmaps into images. takeScreenShot draws the window into a
 * new bitmap, saveChartViewFile merges a legend into a chart copy and writes it to storage, and
 * bitmapToBytes encodes a bitmap as PNG bytes. No state is kept between calls.
 */
package com.zenmevex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen and chart images: layout thumbnails for the report and chart images saved to a file.
 */
public class ScreenShortUnit {

	/**
	 * A copy of the whole window, kept after the view has changed.
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out yields a
		// blank 1x1 bitmap instead.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Draws the legend onto a copy of the chart at (legendLeft, legendTop) and writes it to
	 * folderPath/fileName+fileType, as JPEG for ".jpg"/".jpeg" and PNG otherwise.
	 *
	 * @return the path written, or "" when it could not be written
	 */
	public static String saveChartViewFile(Activity activity, String folderPath, String fileName, String fileType,
			Bitmap chart, Bitmap legend, int legendLeft, int legendTop) {
		// Only the mutable copy is drawn on and recycled, so the caller's chart and legend stay
		// unaltered and remain the caller's to recycle.
		Bitmap image = chart.copy(Bitmap.Config.ARGB_8888, true);
		if (legend != null) {
			new Canvas(image).drawBitmap(legend, legendLeft, legendTop, null);
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		if (fileType.equalsIgnoreCase(".jpg") || fileType.equalsIgnoreCase(".jpeg")) {
			format = Bitmap.CompressFormat.JPEG;
		}
		String path = folderPath + "/" + fileName + fileType;
		FileOutputStream out = null;
		try {
			// mkdirs returns false when the folder already exists, so its result is not needed;
			// FileOutputStream throws if the folder is still missing.
			new File(folderPath).mkdirs();
			out = new FileOutputStream(path);
			// PNG ignores the quality of 100, while JPEG uses it.
			if (!image.compress(format, 100, out)) {
				path = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			path = "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			image.recycle();
		}
		return path;
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the bytes decode to the same pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

}
