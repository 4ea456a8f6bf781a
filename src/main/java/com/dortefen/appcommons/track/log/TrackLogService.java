/*
 * Abstract IntentService base whose worker thread is named after this class; subclasses supply the
 * intent handling.
 */
package com.dortefen.appcommons.track.log;

import android.app.IntentService;

import com.dortefen.android.lib.util.commons.LogTags;

public abstract class TrackLogService extends IntentService {

	private static final String TAG = LogTags.makeLogTag(TrackLogService.class);
	
	public TrackLogService() {
		super("TrackLogService");
	}

}
