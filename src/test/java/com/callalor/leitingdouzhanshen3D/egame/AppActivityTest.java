/*
 * Runs AppActivity under Robolectric with a chosen SIM operator, then checks what it returns to
 * onCpp2java messages and what it forwards to native code. start sets the SIM and reruns
 * application setup before building the activity. toCpp flushes the GL thread and reads the
 * "java2cpp" log in send order. Two shadows wrap the Utils and EgamePay pay calls so that the
 * static paid flag turns their answer into success, and unpaid clears that flag after every test.
 */
package com.callalor.leitingdouzhanshen3D.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Shadows only reach instrumented classes, so both SDK packages are added to Robolectric's
 * instrumented list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppActivityTest.PaidUnicom.class, AppActivityTest.PaidEgame.class },
		instrumentedPackages = { "com.unicom", "cn.egame" })
public class AppActivityTest {

	/** Set by a test: the two stand-ins below then answer paid; else they hand on to the SDK stand-ins. */
	static boolean paid;

	@ForType(Utils.class)
	interface UnicomPay {
		@Direct
		void pay(Context context, String payCode, Utils.UnipayPayResultListener listener);
	}

	@Implements(Utils.class)
	public static class PaidUnicom {
		@RealObject
		Utils utils;

		@Implementation
		protected void pay(Context context, String payCode, Utils.UnipayPayResultListener listener) {
			if (paid) {
				// Result 1 reaches native code as the second field: "1@002@o2" gives "1@1@002" in
				// paidPurchasesReachNativeCode.
				listener.PayResult(payCode, 1, 0, "");
			} else {
				// @Direct runs Utils' own pay on this instance; a plain call would land back in
				// this shadow and recurse.
				reflector(UnicomPay.class, utils).pay(context, payCode, listener);
			}
		}
	}

	@ForType(EgamePay.class)
	interface EgamePayment {
		@Static
		@Direct
		void pay(Activity activity, Map<String, String> params, EgamePayListener listener);
	}

	@Implements(EgamePay.class)
	public static class PaidEgame {
		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			if (paid) {
				listener.paySuccess(params);
			} else {
				reflector(EgamePayment.class).pay(activity, params, listener);
			}
		}
	}

	// paid is static, so a test that sets it would otherwise make later tests pay.
	@After
	public void unpaid() {
		paid = false;
	}

	private AppActivity start(String sim) {
		Application app = RuntimeEnvironment.getApplication();
		// Set before onCreate so that anything the application reads from TelephonyManager there
		// sees this operator; Robolectric already ran onCreate once before the test.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
		app.onCreate();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** What reached native code, once the GL thread has handed on all that was queued. */
	private List<String> toCpp() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// GL events run in queue order, so when this countdown runs, every message queued before
		// it has reached java2cpp.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// ShadowLog keeps entries until cleared, so each call returns every message of the test so
		// far.
		return logged("java2cpp");
	}

	private List<String> logged(String... tags) {
		return ShadowLog.getLogs().stream().filter(item -> List.of(tags).contains(item.tag))
				.map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void simPicksTheCarrierAndStartsItsSdk() {
		// Each row gives the SIM operator, the expected GameApplication.netType and the one SDK
		// init log expected; a null operator gets the same as "46000".
		String[][] cases = { { "46001", "2", "initSDK" }, { "50501", "2", "initSDK" },
				{ "46003", "3", "init" }, { "46000", "1", "initializeApp" }, { null, "1", "initializeApp" } };
		for (String[] c : cases) {
			// Cleared per row, or earlier rows' init logs would stay in the list.
			ShadowLog.clear();
			AppActivity activity = start(c[0]);
			assertEquals(c[0], c[1], String.valueOf(GameApplication.netType));
			assertEquals(c[0], List.of(c[2]), logged("GameInterface", "EgamePay", "Utils"));
			assertSame(activity, AppActivity.sApp);
		}
	}

	@Test
	public void backIsReportedToNativeCode() throws InterruptedException {
		AppActivity activity = start("46000");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(List.of("5@3"), toCpp());
	}

	@Test
	public void unpaidPurchasesReachNativeCode() throws InterruptedException {
		// Purchase messages return "0" at once; the outcome arrives later through native code.
		assertEquals("0", start("46000").onCpp2java("1@001@o1"));
		start("46001").onCpp2java("1@002@o2");
		start("46003").onCpp2java("1@003@o3");
		// The forwarded message keeps the request's second field and drops the third. "1@001@o1"
		// on type 1 gives "1@2@001", 2 being GameInterface.FAILED. The other two SDKs' failures
		// both map to 0.
		assertEquals(List.of("1@" + GameInterface.FAILED + "@001", "1@0@002", "1@0@003"), toCpp());
		// Only the EgamePay failure shows a toast here, ending in its error code -1.
		assertEquals(" pay failed:" + EgamePay.PAY_FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPurchasesReachNativeCode() throws InterruptedException {
		paid = true;
		start("46001").onCpp2java("1@002@o2");
		start("46003").onCpp2java("1@003@o3");
		assertEquals(List.of("1@1@002", "1@1@003"), toCpp());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void channelComesFromTheManifest() {
		AppActivity activity = start("46000");
		assertEquals("egame-default", activity.onCpp2java("3@x"));
		// Clearing the application meta-data makes the "3@" channel lookup fall back to "0".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
		assertEquals("0", activity.onCpp2java("3@x"));
	}

	@Test
	public void carrierIsTheTypeAsText() {
		// "6@x" returns netType as text: "46003" gives type 3, so "3".
		assertEquals("3", start("46003").onCpp2java("6@x"));
	}

	@Test
	public void exitDialogCancelAndItsAcknowledgement() throws InterruptedException {
		AppActivity activity = start("46000");
		activity.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs what the click posted to the main looper before native messages are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("5@1"), toCpp());
		assertEquals("0", activity.onCpp2java("5@1"));
		assertEquals("0", activity.onCpp2java("5@9"));
		// The list is cumulative, so "5@1" is the one from the cancel, and the two "5@" messages
		// added only "5@2".
		assertEquals(List.of("5@1", "5@2"), toCpp());
	}

	@Test
	public void otherMessagesReplyZero() {
		AppActivity activity = start("46000");
		// Types 7, 2, 4 and 8 all return "0", even "7" with no "@" part.
		for (String message : new String[] { "7", "2@x", "4@x", "8@x" }) {
			assertEquals(message, "0", activity.onCpp2java(message));
		}
	}
}
