/* Stand-in for the game's native library libcocos2dcpp: the pay callbacks of XiaoXiaoLe,
   each logging its name under the tag cocos2dcpp. */
#include <jni.h>

static void report(JNIEnv *env, const char *callback) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, callback));
}

JNIEXPORT void JNICALL Java_com_obrator_candypet_XiaoXiaoLe_paySeccess(JNIEnv *env, jclass cls) {
	report(env, "paySeccess");
}

JNIEXPORT void JNICALL Java_com_obrator_candypet_XiaoXiaoLe_payFail(JNIEnv *env, jclass cls) {
	report(env, "payFail");
}
