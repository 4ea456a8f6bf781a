package com.dortefen.appcommons.imagecache;

import android.os.Handler;

import com.dortefen.appcommons.imageloader.RequestQueue;

import java.util.HashMap;
import java.util.Set;

/**
 * Keeps at most capacity blocks keyed by position. It loads the visible range first and, when
 * preload is set, the blocks around it. At most threshold requests are counted in pendingCount.
 */
public final class BlockLoader {
	Handler handler;
	RequestQueue queue;

	HashMap<Integer, ImageBlock> blocks;
	BlockSource source;

	private int capacity; // blocks.size() <= capacity
	private int threshold; // concurrent requests
	int pendingCount;

	int firstVisible;
	int lastVisible;

	private boolean preload; // preload outside visible range?
	private boolean enabled; // allow prefetch/load?

	boolean dirty;

	/**
	 * Returns true when the caller should stop loading: the position is out of range, no block
	 * can be freed, or pendingCount has reached threshold.
	 */
	private boolean loadBlock(int position) {
		boolean blockPending = false;
		if (position < 0 || position >= source.getBlockCount()) {
			blockPending = true;
		} else {
			ImageBlock imageBlock = blocks.get(position);

			if (imageBlock == null) {
				if (blocks.size() < capacity) {
					imageBlock = new ImageBlock(this);
				} else {
					int maxScore = -1;
					Integer maxId = -1;

					// Blocks with a request in flight, and keys in [firstVisible, lastVisible],
					// are never picked. Others score by distance from the range, plus capacity
					// when they hold no bitmap, so empty blocks go first. Example with capacity 20
					// and range 10..15: key 3 without a bitmap scores 27, key 18 with one scores
					// 4.
					Set<Integer> keys = blocks.keySet();
					for(Integer key : keys) {
						int score = 0;
						imageBlock = blocks.get(key);
						if(!imageBlock.hasRequest()) {
							if(key < firstVisible) {
								score = firstVisible - key;
								if(imageBlock.bitmap == null) {
									score = capacity + score;
								}
							}
							else if(key <= lastVisible) {
								continue;
							}
							else {
								score = key - lastVisible + 1;
								if(blocks.get(key).bitmap == null) {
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
					imageBlock = blocks.remove(maxId);
					if (imageBlock == null) {
						return true;
					}
				}

				// reset recycles the old bitmap before the block is filed under its new position.
				imageBlock.position = position;
				imageBlock.reset();
				blocks.put(position, imageBlock);

			}

			pendingCount += imageBlock.request();

			blockPending = (pendingCount >= threshold);
		}

		return blockPending;
	}

	/**
	 * Loads visible positions, then lastVisible itself, then one above and one below in turn.
	 */
	public final void prefetch() {
		if (!enabled || pendingCount >= threshold || queue == null) {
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
			// Half the spare capacity goes to each side. With capacity 20 and range 10..15, range
			// is 7: positions 16..22 and 9 down to 3.
			int range = (capacity - (lastVisible - firstVisible)) / 2;

			for (int i = 1; i <= range; i++) {
				int above = lastVisible + i;
				int below = firstVisible - i;

				// Stops once both sides are past the ends, or when a load reaches threshold.
				if ((above >= source.getBlockCount() && below < 0)
						|| (above < source.getBlockCount() && loadBlock(above))
						|| (below >= 0 && loadBlock(below))) {
					break;
				}
			}
		}
	}
		

	/**
	 * Ignored when disabled, when last is negative or before first, or when the range is
	 * unchanged.
	 */
	public final void setVisibleRange(int first, int last) {
		// if not enabled or invalid range or no change, return
		if (!enabled || last < 0 || last < first || (first == firstVisible && last == lastVisible)) {
			return;
		}

		firstVisible = first;
		lastVisible = last;

		// cancel the requests drained from the queue
		for(int position : queue.drainSizes()) {
			// A drained position with no block throws.
			ImageBlock imageBlock = blocks.get(position);
			if(imageBlock == null) {
				throw new RuntimeException("imageBlock == null");
			}
			else {
				imageBlock.cancelRequest();
			}
		}

		// kick in load for visible blocks
		for (int position = firstVisible; position <= lastVisible; position++) {
			// Visible blocks without a bitmap get their done flag cleared, so prefetch requests
			// them again.
			ImageBlock imageBlock = blocks.get(position);
			if (imageBlock != null && imageBlock.bitmap == null) {
				imageBlock.reset();
			}
		}

		// try to load visible range
		prefetch();
	}

}
