// Stand-in for the analytics SDK's MobClickCppHelper: keeps the context for the native side.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	static Context context;

	public static void init(Context context) {
		MobClickCppHelper.context = context;
	}
}
