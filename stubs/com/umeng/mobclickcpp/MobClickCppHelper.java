// Stand-in for the analytics SDK's MobClickCppHelper: init records nothing.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void init(Context context) {
	}
}
