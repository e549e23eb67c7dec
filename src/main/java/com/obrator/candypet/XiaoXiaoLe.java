/*
 * Runs a Cocos2d-x game inside an Android activity and connects it to a billing SDK. Native game
 * code calls instance methods such as payBySms. The pay code travels through payHandler so that
 * doBilling runs on the UI thread, and the billing callback queues paySeccess or payFail back onto
 * the GL thread. The static actInstance is set in onCreate, and the billing, more-games and
 * network calls need it, so onCreate must run first. Both the back key and finishTheGame go
 * through exitGame's confirmation.
 */
package com.obrator.candypet;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class XiaoXiaoLe extends Cocos2dxActivity {
	static {    
		 // The library must be loaded before any native method such as paySeccess or payFail is
		 // called.
		 System.loadLibrary("cocos2dcpp");
	}
	public static Activity actInstance = null;

	// 调用支付
	Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String payCode = (String) msg.obj;
				Log.v("payCode === ", payCode);

				// If this call throws, the exception is only printed, and native code then
				// receives neither paySeccess nor payFail.
				GameInterface.doBilling(actInstance,
						2, 2, payCode,
						null, new GameInterface.IPayCallback() {

							public void onResult(int resultCode, String billingIndex,
									Object arg) {
								// Result code 1 counts as success; 2 and every other code go to
								// payFail, so native code only ever sees two outcomes.
								switch (resultCode) {
								case 1:
									// queueEvent moves the native callback off the billing
									// callback's thread and onto the GL render thread.
									Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
								        @Override  
								        public void run() { 
											paySeccess();
								        }  
								    }); 
									break;
								case 2:
									Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
								        @Override  
								        public void run() {  
											payFail();
								        }  
								    }); 
									break;
								default:
									Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {  
								        @Override  
								        public void run() {  
											payFail();
								        }  
								    }); 
									break;
								}
							}

						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobClickCppHelper.init(this);
		// payBySms, moreGame and isCurrntNet all use this static field, so it has to be set before
		// any of them is called.
		actInstance = this;
		GameInterface.initializeApp(this,"糖果精灵","示例工作室", "10000000000",
				null,null);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// XiaoXiaoLe should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	static public Object rtnActivity() {
		return actInstance;
	}
	
	public String getToken() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
		return tm.getDeviceId();
	}
	
	public static native void paySeccess();

	public static native void payFail();

	public void finishTheGame(){
		this.exitGame();
	}
	public boolean isMusicOn() {
		return GameInterface.isMusicEnabled();
	}
	public void moreGame() {
		GameInterface.viewMoreGames(actInstance);
	}
	
	/**
	 * Callers may be on the GL thread; posting the message hands the billing call to the handler's
	 * UI thread.
	 */
	public void payBySms(String payCode) {
		Message msg = payHandler.obtainMessage();
		msg.obj = payCode;
		payHandler.sendMessage(msg);
	}

	public void agentEvent(String eid, String value) {
	}
	
	public boolean isCurrntNet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) actInstance.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only checks that an active network exists, not whether it is connected.
		if (activeNetInfo != null) {
			return true;
		}
		return false;
	}

	//退出
	private void exitGame() {
		GameInterface.exit(this,
				new GameInterface.GameExitCallback() {
									
					// Calling finish and then System.exit ends the whole process, including the
					// native game state.
					public void onConfirmExit() {
						XiaoXiaoLe.this.finish();
						System.exit(0);
					}
									
					public void onCancelExit() {
										
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here; the activity closes only if the user confirms the exit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
