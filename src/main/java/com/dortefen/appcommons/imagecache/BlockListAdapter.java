/*
 * Abstract adapter that reports its item count as the block count and passes visible-range changes
 * to its block loader when one is present.
 */
package com.dortefen.appcommons.imagecache;

public abstract class BlockListAdapter<T> extends BaseListAdapter<T> implements BlockSource {
	private BlockLoader loader;
	
	public final void setVisibleRange(int first, int last) {
		if(loader != null) {
			loader.setVisibleRange(first, last);	
		}
		
	}
	
	@Override
	public final int getBlockCount() {
		return items == null ? 0 : items.size();
	}
	
	protected BlockListAdapter() {
		super(null);
	}
	
	
}
