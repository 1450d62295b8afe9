/*
 * Callback interface whose single method receives an x, y pair.
 */
package com.ralsavia.pixfracameralib;

public interface IFrameCallback {
	public void onHot(int x, int y);
}
