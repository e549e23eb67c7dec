// Stand-in for the carrier's game billing SDK: billing answers unpaid, and its views are plain.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class GameInterface {
	/** What doBilling answers: 2, unpaid. Only tests set it to 1, paid. */
	public static int payResult = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity, String gameName, String company, String phone,
			Object reserved1, Object reserved2) {
	}

	public static void doBilling(Activity activity, int option1, int option2, String billingIndex,
			String extra, IPayCallback callback) {
		callback.onResult(payResult, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Activity activity) {
		Toast.makeText(activity, "More games", Toast.LENGTH_SHORT).show();
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
				.show();
	}
}
