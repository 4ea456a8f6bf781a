/*
 * Caches bitmaps by list position, up to capacity entries. It starts fetches through
 * AsyncImageLoader for the visible range first, then alternately above and below it. pendingCount
 * counts fetches in flight, and loading stops once it reaches threshold. Each delivery lowers
 * pendingCount and calls preloadEntries again. removeEntryAt and insertGap rekey entries so they
 * follow edits to the list.
 */
package com.dortefen.appcommons.imagecache;

import android.os.Handler;
import android.widget.ImageView;

import com.dortefen.appcommons.imageloader.AsyncImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ImageLoader {
	private final int capacity; // max number items that can be cached/loaded
	private final int threshold; // max number concurrent requests

	private final boolean preload; // preload outside visible range?
	private boolean enabled; // allow prefetch/load?

	/**
	 * Inclusive visible range; both are -1 until setVisibleRange runs, and again after resetCache.
	 */
	int firstVisible;
	int lastVisible;

	final ImageProvider provider;
	AsyncImageLoader fetcher;

	Handler handler;
	HashMap<Integer, ImageEntry> entries;
	int pendingCount;

	public ImageLoader(int capacity, int threshold, ImageProvider provider, boolean preload) {
		this(capacity, threshold, provider, preload, new AsyncImageLoader());
	}

	private ImageLoader(int capacity, int threshold, ImageProvider provider, boolean preload, AsyncImageLoader fetcher)
	{
		// A no-argument Handler binds to the current thread's looper, so deliveries run on the
		// thread that constructed the loader.
		handler = new Handler();
		entries = new HashMap<Integer, ImageEntry>();
		firstVisible = -1;
		lastVisible = -1;
		enabled = true;
		this.fetcher = fetcher;
		this.capacity = capacity;
		this.threshold = threshold;
		this.provider = provider;
		this.preload = preload;
	}

	/**
	 * Ensures position has an entry and starts its fetch if needed. Returns true to stop the
	 * caller when the position is out of range, no entry can be evicted, or pendingCount has
	 * reached threshold.
	 */
	private boolean loadEntry(int position) {
		boolean entryPending = false;
		if (position < 0 || position >= provider.getImageCount()) {
			entryPending = true;
		} else {
			ImageEntry imageEntry = entries.get(position);

			if (imageEntry == null) {
				if (entries.size() < capacity) {
					imageEntry = new ImageEntry(this);
				} else {
					int maxScore = -1;
					Integer maxId = -1;

					// Entries with a fetch in flight, and keys in [firstVisible, lastVisible], are
					// never evicted. Others score by distance, plus capacity when they have no
					// bitmap. Example with capacity 20 and range 10..15: key 3 without a bitmap
					// scores 27, key 18 with one scores 4.
					Set<Integer> keys = entries.keySet();
					for(Integer key : keys) {
						int score = 0;
						imageEntry = entries.get(key);
						if(!imageEntry.hasRequest()) {
							if(key < firstVisible) {
								score = firstVisible - key;
								if(imageEntry.bitmap == null) {
									score = capacity + score;
								}
							}
							else if(key <= lastVisible) {
								continue;
							}
							else {
								// The +1 gives a key just after the range a score of 2 and a key
								// just before it a score of 1, so ties lean toward evicting
								// entries after the range.
								score = key - lastVisible + 1;
								if(entries.get(key).bitmap == null) {
									score = capacity + score;
								}
							}
						}
						else {
							continue;
						}
						if(score > maxScore) {
							maxId = key;
							maxScore = score;
						}	
					}
					imageEntry = entries.remove(maxId);
					// Reached when every entry is visible or has a fetch in flight: nothing is
					// found at maxId -1, so loading stops.
					if (imageEntry == null) {
						return true;
					}
				}

				imageEntry.position = position;
				// reset clears the done bit and recycles the old bitmap, so the reused entry
				// fetches again for its new position.
				imageEntry.reset();
				entries.put(position, imageEntry);

			}

			pendingCount += imageEntry.request();

			entryPending = (pendingCount >= threshold);
		}

		return entryPending;
	}

	/**
	 * Returns 3 and sets the bitmap when one is cached. Returns 2 when an entry exists with no
	 * fetch in flight and no bitmap, and 1 when there is no entry or a fetch is pending. The view
	 * is touched only for 3.
	 */
	public final int bindImage(int position, ImageView imageView) {

		int status = 0;

		ImageEntry imageEntry = entries.get(position);

		if(imageEntry != null && imageEntry.bitmap != null) {
			imageView.setImageBitmap(imageEntry.bitmap);
			status = 3;
		} else {
			if(imageEntry != null && !imageEntry.hasRequest()) {
				status = 2;
			} else {
				status = 1;
			}
		}

		return status;
	}

	public final void enable() {	
		enabled = true;
	}

	/**
	 * pendingCount drops here because ImageEntryDelivery only decrements for an entry the map
	 * still holds.
	 */
	public final void recycleEntry(int index) {
		ImageEntry imageEntry = entries.get(index);
		if (imageEntry != null) {
			imageEntry.releaseBitmap();
			entries.remove(index);

			if (imageEntry.hasRequest()) {
				pendingCount--;
			}
		}

		preloadEntries();
	}

	public final void setVisibleRange(int first, int last) {
		// if not enabled or invalid range or no change, return
		if (!enabled || last < 0 || last < first || (first == firstVisible && last == lastVisible)) {
			return;
		}

		firstVisible = first;
		lastVisible = last;

		preloadEntries();
	}

	/**
	 * Recycles every cached bitmap and forgets all entries and the range. pendingCount is set to 0
	 * because deliveries for forgotten entries skip their decrement. With enabled false,
	 * setVisibleRange and preloadEntries do nothing until enable is called.
	 */
	public final void resetCache(boolean enabled)
	{
		this.enabled = enabled;

		for(ImageEntry entry: entries.values()) {
			entry.releaseBitmap();
		}

		entries.clear();

		pendingCount = 0;
		firstVisible = -1;
		lastVisible = -1;
	}

	public final void clear()
	{
		resetCache(true);
	}

	public final void removeEntryAt(int startIndex) {
		ImageEntry imageEntry = entries.get(startIndex);
		if (imageEntry != null) {
			imageEntry.releaseBitmap();
			entries.remove(startIndex);

			if (imageEntry.hasRequest()) {
				pendingCount--;
			}
		}

		// Rekeys through a copy because keys change as entries are reinserted. Example: after
		// removing 4, entries 5 and 7 become 4 and 6, while 3 stays.
		HashMap<Integer, ImageEntry> tempEntries = new HashMap<Integer, ImageEntry>();
		tempEntries.putAll(entries);
		entries.clear();
		Set<Map.Entry<Integer, ImageEntry>> set = tempEntries.entrySet();
		for(Map.Entry<Integer, ImageEntry> entry : set) {
			Integer key = entry.getKey();
			entry.getValue().position = (key > startIndex) ? key - 1 : key;
			entries.put(entry.getValue().position, entry.getValue());
		}
	}
	
	public final void insertGap(int startIndex) {
		// shift positions at or after startIndex up by one
		HashMap<Integer, ImageEntry> tempEntries = new HashMap<Integer, ImageEntry>();
		tempEntries.putAll(entries);
		entries.clear();
		Set<Map.Entry<Integer, ImageEntry>> set = tempEntries.entrySet();
		for(Map.Entry<Integer, ImageEntry> entry : set) {
			Integer key = entry.getKey();
			// Example: insertGap(2) moves entries 2 and 5 to 3 and 6, and leaves 1 in place.
			entry.getValue().position = (key >= startIndex) ? key + 1 : key;
			entries.put(entry.getValue().position, entry.getValue());
		}
	}

	public final void preloadEntries() {
		// if not enabled, too many pending requests or no fetcher, return
		if (!enabled || pendingCount >= threshold || fetcher == null) {
			return;
		}

		// try to load visible images
		for (int position = firstVisible; position < lastVisible; position++) {
			if (loadEntry(position)) {
				return;
			}
		}

		if (lastVisible < provider.getImageCount()) {
			loadEntry(lastVisible);
		}

		if (preload) {
			// try to load surrounding images
			int range = (capacity - (lastVisible - firstVisible)) / 2;

			for (int i = 1; i <= range; i++) {
				int above = lastVisible + i;
				int below = firstVisible - i;

				if ((above >= provider.getImageCount() && below < 0)
						|| (above < provider.getImageCount() && loadEntry(above))
						|| (below >= 0 && loadEntry(below))) {
					break;
				}
			}
		}

	}

}
