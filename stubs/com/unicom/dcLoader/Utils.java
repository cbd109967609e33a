// Stand-in for China Unicom's billing SDK: every purchase answers unpaid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * initSDK ignores its listener; pay calls back FAILED at once.
 */
public class Utils {

	public static final int FAILED = 2;

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int result, int code, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i("Utils", "initSDK");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, FAILED, 0, "");
	}
}
