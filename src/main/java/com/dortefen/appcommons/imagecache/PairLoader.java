/*
 * Keeps up to capacity PairBlocks keyed by list position and fills their two images through an
 * ImageRequestQueue. The visible range is loaded first, then positions alternately above and below
 * it. setVisibleRange cancels whatever the queue drains and then prefetches. Each delivery lowers
 * pendingCount and prefetches again, so requests keep flowing until threshold is reached.
 */
package com.dortefen.appcommons.imagecache;

import android.os.Handler;

import com.dortefen.appcommons.imageloader.ImageRequestQueue;

import java.util.HashMap;
import java.util.Set;

public final class PairLoader {
	private int capacity; // blocks.size() <= capacity
	private int threshold; // concurrent requests
	private boolean preload; // preload outside visible range?

	Handler handler;
	ImageRequestQueue queue;

	int pendingCount;

	HashMap<Integer, PairBlock> blocks;
	PairSource source;

	int firstVisible;
	int lastVisible;

	/**
	 * Returns true to stop the caller when the position is out of range, no block can be evicted,
	 * or pendingCount is at threshold. One block can add 2 to pendingCount.
	 */
	private boolean loadBlock(int position) {
		boolean blockPending = false;
		if (position < 0 || position >= source.getBlockCount()) {
			blockPending = true;
		} else {
			PairBlock imageBlock = blocks.get(position);

			if (imageBlock == null) {
				if (blocks.size() < capacity) {
					imageBlock = new PairBlock(this);
				} else {
					int maxScore = -1;
					Integer maxId = -1;

					Set<Integer> keys = blocks.keySet();
					for(Integer key : keys) {
						int score = 0;
						imageBlock = blocks.get(key);
						if(!imageBlock.hasRequest()) {
							if(key < firstVisible) {
								score = firstVisible - key;
							}
							else if(key <= lastVisible) {
								continue;
							}
							else {
								// Eviction here scores by distance alone, whether or not bitmaps
								// are held. Example with range 10..15: key 3 scores 7 and key 18
								// scores 4, so key 3 is evicted first.
								score = key - lastVisible + 1;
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
					imageBlock = blocks.remove(maxId);
					if (imageBlock == null) {
						return true;
					}
				}

				imageBlock.position = position;
				imageBlock.reset();
				blocks.put(position, imageBlock);

			}

			pendingCount += imageBlock.request();

			blockPending = (pendingCount >= threshold);
		}

		return blockPending;
	}

	public final void prefetch() {
		// Uses > while loadBlock stops at >=, so prefetch still runs when pendingCount equals
		// threshold.
		if (pendingCount > threshold || queue == null) {
			return;
		}

		for (int position = firstVisible; position < lastVisible; position++) {
			if (loadBlock(position)) {
				return;
			}
		}

		if (lastVisible < source.getBlockCount()) {
			loadBlock(lastVisible);
		}

		if (preload) {
			int range = (capacity - (lastVisible - firstVisible)) / 2;

			for (int i = 1; i <= range; i++) {
				int above = lastVisible + i;
				int below = firstVisible - i;

				if ((above >= source.getBlockCount() && below < 0)
						|| (above < source.getBlockCount() && loadBlock(above))
						|| (below >= 0 && loadBlock(below))) {
					break;
				}
			}
		}
	}

	public final void setVisibleRange(int first, int last) {
		if (last < 0 || last < first || (first == firstVisible && last == lastVisible)) {
			return;
		}

		firstVisible = first;
		lastVisible = last;

		// cancel the requests drained from the queue; each block owns two request ids
		for(int position : queue.drainSizes()) {
			// Example: drained id 9 is block 4, image 1, the second image.
			PairBlock imageBlock = blocks.get(position / 2);
			if(imageBlock == null) {
				throw new RuntimeException("imageBlock == null");
			}
			else {
				imageBlock.cancelRequest(position % 2);
			}
		}
		
		// try to load visible range
		prefetch();
	}

}
