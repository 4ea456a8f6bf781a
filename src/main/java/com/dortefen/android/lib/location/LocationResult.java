/*
 * Value holder that pairs an integer state with a LocationInfo; the only constructor leaves
 * exception null.
 */
package com.dortefen.android.lib.location;

public final class LocationResult {

	public final int state;

	public final LocationInfo location;
	
	public final Exception exception;

	public LocationResult(int state, LocationInfo location) {
		this.state = state;
		this.location = location;
		this.exception = null;
	}
	
	@Override
	public final String toString(){
		StringBuffer buffer = new StringBuffer("[");
		buffer.append("state=").append(state).append("; ");
		// With a null location this prints "[state=1; the location=]null" for state 1.
		buffer.append("the location=]").append(location);
		return buffer.toString();
	}

}
