/*
 * Reports progress for one picture upload by turning each running byte count into a whole
 * percentage of the file's length.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.camera.ProgressListener;

import org.apache.http.entity.mime.content.FileBody;

final class UgcPictureUploadProgressListener implements ProgressListener {
	final UgcTaskApiImpl owner;
	final FileBody file;
	final String path;
	private int lastPercent;

	UgcPictureUploadProgressListener(UgcTaskApiImpl owner, FileBody file, String path) {
		this.owner = owner;
		this.file = file;
		this.path = path;
		this.lastPercent = 0;
	}

	@Override
	public final void onBytesWritten(long writtenBytes) {
		long totalBytes = this.file.getContentLength();
		int percent = (int) (100.0D * writtenBytes / totalBytes);
		// A value is recorded only after a rise of at least 20 points or at 100; for 25, 44, 45
		// percent, 25 and 45 pass and 44 does not.
		if (percent - this.lastPercent >= 20 || percent == 100) {
			String message = this.path + " transferred " + writtenBytes + "/"
					+ totalBytes + "(" + percent + "%)";
			this.lastPercent = percent;
		}
	}
}
