/*
 * Generic unit of work: run executes it and getResult returns its typed result.
 */
package com.belvodex.menu.common;

public interface Task<Result> {

	void run();

	Result getResult();
}
