/*
 * Runs before any activity and picks the billing route from the SIM operator code. It then
 * prepares the matching SDK, which AppActivity uses through the static netType.
 */
package com.callalor.leitingdouzhanshen3D.egame;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.dcLoader.Utils;

public class GameApplication extends Application {

	public static int netType = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		CheckNetType();
		InitPaySDK();
	}

	private void CheckNetType() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			// Two codes select route 2 and one selects route 3. Any other code, or a null
			// operator, selects route 1.
			if (operator.equals("46001") || operator.equals("50501")) {
				netType = 2;
			} else if (operator.equals("46003")) {
				netType = 3;
			} else {
				netType = 1;

			}
		} else {
			netType = 1;
		}
	}

	private void InitPaySDK() {
		// Route 1 loads a native library. Route 2 initializes its SDK here with a listener that
		// ignores results. Route 3 is initialized later by AppActivity.
		if (netType == 1) {
			System.loadLibrary("megjb");
		}
		if (netType == 2) {
			Utils.getInstances().initSDK(this,
					new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String arg0, int arg1, int arg2,
								String arg3) {
						}
					});
		}

	}

}
