/*
 * Callback interface that reports a share outcome as an integer result code.
 */
package com.dranonex.framework.interfaces;

public interface OnShareListener {

	/**
	 * 分享结果回调
	 */
	void onShare(int result_code);
}
