/*
 * Drives the XiaoXiaoLe activity under Robolectric against stubbed billing, analytics and engine
 * classes. Each test starts from an activity launched through the package's launch intent. The
 * after-hook resets the shared static billing answer, so one test's setting cannot leak into the
 * next. Payment results are read from log entries under the cocos2dcpp tag, the exit prompt from
 * the latest alert dialog, and process exit through a temporary security manager.
 */
package com.obrator.candypet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XiaoXiaoLeTest {
	private XiaoXiaoLe game;

	@Before
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms the manifest makes XiaoXiaoLe the launcher activity before building it from
		// that same intent.
		assertEquals(XiaoXiaoLe.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so the GL view is already in place when a test
		// begins.
		game = Robolectric.buildActivity(XiaoXiaoLe.class, launch).setup().get();
	}

	@After
	public void unpaid() {
		// payResult is static and shared by all tests; putting it back to 2 stops a test that set
		// 1 from leaving billing answering paid.
		GameInterface.payResult = 2;
	}

	@Test
	public void startShowsTheGlViewAndHandsOnTheActivity() {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertSame(game, XiaoXiaoLe.rtnActivity());
	}

	/**
	 * Sets the stub's answer and clears older logs before paying, then idles the main looper so
	 * anything posted there runs before the cocos2dcpp messages are collected.
	 */
	private List<String> payBy(int billingAnswer) {
		GameInterface.payResult = billingAnswer;
		ShadowLog.clear();
		game.payBySms("001");
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void payBySmsReachesNativeCodeWithTheBillingResult() {
		// Only answer 1 counts as paid; 2 and any other code, such as 3, end in payFail.
		assertEquals(List.of("payFail"), payBy(2));
		assertEquals(List.of("paySeccess"), payBy(1));
		assertEquals(List.of("payFail"), payBy(3));
	}

	private AlertDialog exitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backAsksBeforeLeavingAndCancelKeepsPlaying() {
		// Back is consumed (true) and opens the prompt, while an unrelated key such as A is not
		// consumed (false).
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void confirmedExitFinishesAndEndsTheProcess() {
		game.finishTheGame();
		// A one-element array lets the anonymous class record the exit code; -1 remains if
		// checkExit never ran.
		int[] status = {-1};
		// checkPermission allows everything so that only exit is intercepted, and checkExit throws
		// so System.exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only when no exit was attempted; the expected SecurityException skips it and
			// is swallowed below.
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		} finally {
			// Removing the manager in finally lets later tests exit normally even if this one
			// fails.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicFollowsTheBillingSetting() {
		// The stub always answers true, so this only checks that isMusicOn passes the billing
		// setting through.
		assertEquals(GameInterface.isMusicEnabled(), game.isMusicOn());
	}

	@Test
	public void moreGameShowsTheMoreGamesView() {
		game.moreGame();
		// The toast text comes from the stub's viewMoreGames.
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tokenIsTheDeviceId() {
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("867530900000001");
		assertEquals("867530900000001", game.getToken());
	}

	@Test
	public void networkCheckFollowsTheActiveNetwork() {
		assertTrue(game.isCurrntNet());
		// Robolectric starts with a connected active network; clearing it makes isCurrntNet report
		// false.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(game.isCurrntNet());
	}
}
