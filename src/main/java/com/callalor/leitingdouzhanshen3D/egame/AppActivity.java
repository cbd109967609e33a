/*
 * Connects the Cocos2d-x native game code to three phone billing SDKs and handles the exit flow.
 * Native code sends "@"-separated commands to onCpp2java, which dispatches on the first field.
 * Payment commands go to he_pay, unicom_pay or egame_pay, chosen by GameApplication.netType, which
 * is set before this activity starts. Results go back through tellToCpp as strings such as
 * "1@1@code" for a successful purchase or "1@0@code" for a failed one. The back key and the exit
 * dialog exchange "5@n" messages with native code.
 */
package com.callalor.leitingdouzhanshen3D.egame;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	
	/**
	 * Assigned at the start of onCreate, so the SDK callbacks and the GL-thread runnables can
	 * reach this activity.
	 */
	public static AppActivity sApp = null;
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sApp = this;
		super.onCreate(savedInstanceState);
		// Type 2 needs no setup here because GameApplication has already initialized that SDK. Any
		// other value initializes nothing.
		switch (GameApplication.netType) {
		case 1:
			GameInterface.initializeApp(this);
			break;
		case 2:
			break;
		case 3:
			EgamePay.init(this);
			break;
		}
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Consuming the back key stops the default finish. Native code instead receives "5@3".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		String content_result="5@3"; //后退
        	sApp.tellToCpp(content_result);
        	return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	public void unicom_pay(final String payCode,final String payTag) {
		runOnUiThread(new Runnable() {
			public void run() {
					// Result code 1 reports "1@1@payCode". Codes 2 and 3 both report
					// "1@0@payCode". Any other code sends nothing back.
					Utils.getInstances().pay(sApp, payCode, new Utils.UnipayPayResultListener() {
								@Override
								public void PayResult(String arg0, int arg1, int arg2, String arg3) {
									String content_result;
									switch (arg1) {
									case 1:
										content_result = "1@"+String.valueOf(1)+"@"+payCode;
										sApp.tellToCpp(content_result);break;// 支付成功
										
									case 2:
										content_result = "1@"+String.valueOf(0)+"@"+payCode;
										sApp.tellToCpp(content_result);break;// 支付失败
										
									case 3:
										content_result = "1@"+String.valueOf(0)+"@"+payCode;
										sApp.tellToCpp(content_result);break;// 用户取消
									}
								}
							});
				}
		});
	}
	
	public void egame_pay(final String chargePoint,String orderID) {
		
		HashMap<String, String> payParams = new HashMap<String, String>();
		// The charge point is passed under the "toolsAlias" key. A failure also shows a toast with
		// the SDK's error code.
		payParams.put("toolsAlias", chargePoint);
		
		EgamePay.pay(sApp,payParams, new EgamePayListener()
        {
			@Override
			public void paySuccess(Map<String, String> paramMap) {
				String content_result = "1@"+String.valueOf(1)+"@"+chargePoint;
				sApp.tellToCpp(content_result);
			}

			@Override
			public void payFailed(Map<String, String> paramMap, int errorInt) {
				String content_result = "1@"+String.valueOf(0)+"@"+chargePoint;
				sApp.tellToCpp(content_result);
				Toast.makeText(sApp, " pay failed:"+String.valueOf(errorInt), Toast.LENGTH_LONG).show();
			}

			@Override
			public void payCancel(Map<String, String> paramMap) {
				String content_result = "1@"+String.valueOf(0)+"@"+chargePoint;
				sApp.tellToCpp(content_result);
			}
        });
	}
	
	public void he_pay(final String chargePoint,final String orderID) {
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				// The SDK's own result code and billing index are forwarded as they are, so native
				// code must interpret them.
				String content_result = "1@"+String.valueOf(resultCode)+"@"+billingIndex;
				sApp.tellToCpp(content_result);
			}
		};
		GameInterface.doBilling(sApp, true, true, chargePoint, orderID, payCallback);
	}
	
	public void exitGame() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				// Confirming ends the whole process, not just the activity. Cancelling sends "5@1"
				// to native code.
				AppActivity.this.finish();
				System.exit(0);
			}
			@Override
			public void onCancelExit() {
				String content_result="5@1"; //取消退出
	        	sApp.tellToCpp(content_result);
			}
		});
	}
	
	public void tellToCpp(final String content) {
		// queueEvent runs java2cpp on the GL render thread, so any thread, including SDK
		// callbacks, can call this.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				java2cpp(content);
			}
			
		});
	}
	
    /**
     * Returns a reply string to native code, which is "0" for most commands. For example,
     * "1@P01@ORD" with netType 1 calls he_pay("P01", "ORD") and returns "0" before any payment
     * result arrives.
     */
    @Override
    protected String onCpp2java(final String content){
    	String java_content;

    	String[] temp = content.split("@");
        // A command with no "@" splits into one field, so a bare "6" returns "0" rather than the
        // net type.
        if (temp.length==0 || temp.length==1) {
        	java_content="0";
		}
        
        else if(temp[0].equals(String.valueOf(1))){//支付
        	switch (GameApplication.netType) {//判断网络类型
        	case 1:
        		sApp.he_pay(temp[1],temp[2]);
        		java_content="0"; 
        		break;
        	case 2:
        		unicom_pay(temp[1],temp[2]); 
        		java_content="0"; 
        		break;
        	case 3:
        		// The payment is posted to the UI thread and "0" is returned at once. The result
        		// arrives later through tellToCpp.
        		runOnUiThread(new Runnable() {
					public void run() {
		        		sApp.egame_pay(temp[1],temp[2]);							
	        		}
        		});
        		java_content="0"; 
        		break;
        	default:
        		java_content="0";
        		break;
        	}
        }
        
        else if (temp[0].equals(String.valueOf(2))){
        	java_content="0"; 
        }
        
        else if (temp[0].equals(String.valueOf(3))/*channel*/){
        	try {
    			// Reads the "private_channel" manifest meta-data and turns underscores into
    			// hyphens, so "a_b" becomes "a-b". The literal "null" becomes an empty string. Any
    			// exception, such as a missing entry, yields "0".
    			ApplicationInfo appInfo = getPackageManager()
    					.getApplicationInfo(getPackageName(),
    					PackageManager.GET_META_DATA);
    			java_content = appInfo.metaData.getString("private_channel")
    					.replaceAll("_", "-");
    			if(java_content.equals("null")){
    				java_content = "";
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			java_content="0";
    		}
        }
        
        else if(temp[0].equals(String.valueOf(4))){
        	java_content="0";
        }
        
        else if(temp[0].equals(String.valueOf(5))){//退出
        	// "5@1" from native code is answered with "5@2". "5@2" ends the process.
        	if(temp[1].equals(String.valueOf(1))){//游戏接受了取消退出
        		java_content="0";
        		String content_result="5@2"; //执行退出
           	 	sApp.tellToCpp(content_result);
        	}
        	else if(temp[1].equals(String.valueOf(2))){
        		java_content = "0";
        		finish();
        		System.exit(0);
        	}
        	else {
        		java_content="0";
        	}
        }
       
        else if(temp[0].equals(String.valueOf(6))){//gameType
        	// Lets native code learn the billing route, for example "3".
        	java_content=String.valueOf(GameApplication.netType); 
        }
        else {
        	 java_content="0";
        }
    
    	return java_content;
    }

}
