/*
 * Three hooks: onBefore, a boolean onRun, and onAfter taking a boolean result.
 */
package com.torritix.geteasydrive.Utilities;

public interface Callback {
	void onBefore();
	boolean onRun();
	void onAfter(boolean result);
}
