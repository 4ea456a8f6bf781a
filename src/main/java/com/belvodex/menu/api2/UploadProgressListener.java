/*
 * Turns upload byte counts from the multipart entity into percentages and keeps the last recorded
 * percent, so only steps of 20 points or more, or the final 100%, are recorded.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.api.Marker;
import com.belvodex.menu.camera.ProgressListener;

import org.apache.http.entity.mime.content.FileBody;

final class UploadProgressListener implements ProgressListener {
	final DishActionRequest owner;
	final FileBody file;
	final Marker listener;
	final String fileName;
	/**
	 * Percent at the last recorded step. It starts at 0 and is updated only after the step check
	 * passes.
	 */
	private int lastPercent;

	UploadProgressListener(DishActionRequest owner, FileBody file, Marker listener, String fileName) {
		this.owner = owner;
		this.file = file;
		this.listener = listener;
		this.fileName = fileName;
		this.lastPercent = 0;
	}

	@Override
	public final void onBytesWritten(long progressBytes) {
		long totalBytes = file.getContentLength();
		// Example: 300 of 1200 bytes gives 100.0 × 300 / 1200 = 25. The double math avoids integer
		// truncation before the scaling.
		int percent = (int) (100.0 * progressBytes / totalBytes);
		String alert = fileName + " transferred " + progressBytes + "/" + totalBytes + "(" + percent + "%)";
		Marker marker = listener;
		// only note progress in steps of at least 20% or on completion
		if ((percent - lastPercent) < 20 && percent != 100) {
			return;
		}
		// Example: from 0, 15% is skipped, 25% is stored, 40% is skipped (15 points), 45% is
		// stored (20 points), and 100% is always stored.
		this.lastPercent = percent;
	}
}
