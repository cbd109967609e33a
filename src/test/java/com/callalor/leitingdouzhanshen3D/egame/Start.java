package com.callalor.leitingdouzhanshen3D.egame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and plays the game's native side: -Dsim=46003 -Dcpp='1@tool1@o1 6@x' */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		String sim = System.getProperty("sim");
		if (sim != null) {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
			app.onCreate();
		}
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		for (String message : System.getProperty("cpp", "").trim().split(" +")) {
			if (!message.isEmpty()) {
				System.out.println(message + " -> " + activity.onCpp2java(message));
			}
		}
		// Lets the GL thread hand on what was queued for native code.
		CountDownLatch done = new CountDownLatch(1);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}
}
