/*
 * Abstract adapter whose item count is the pair-block count. It passes visible-range changes to
 * its PairLoader when one is set.
 */
package com.dortefen.appcommons.imagecache;

public abstract class PairListAdapter<T> extends BaseListAdapter<T> implements PairSource {
	private PairLoader loader;
	
	public final void setVisibleRange(int first, int last) {
		if(loader != null) {
			loader.setVisibleRange(first, last);	
		}
		
	}
	
	@Override
	public final int getBlockCount() {
		return items == null ? 0 : items.size();
	}
	
	protected PairListAdapter() {
		super(null);
	}
	
	
}
