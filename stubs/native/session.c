/*
 * Stand-in for the native library bbVideoPlayer: the JNI half of localconnect.jni.Session.
 * Each native call goes to the Java stand-in camera side, com.danale.sdk.device.StandInLan.
 * Other native wrappers live in their own .c files of this folder; the pom compiles every
 * stubs/native/*.c into one libbbVideoPlayer.so:
 *  - Decoder: decoder.c, through bbvideoplayer.DecoderStandIn, which opens
 *    rtsp:// streams with StandInLan.openSession(path, user, pwd) and sends JCP commands with
 *    StandInLan.jcpCmd(path, cmd).
 *  - Search: search.c, whose Java_..._jni_Search_* functions call
 *    the static StandInLan.reachableIds() ("()Ljava/util/List;") and, for each id, the
 *    ISearchCallback's onResult(1, id) ("(ILjava/lang/String;)V"), as
 *    adddevice/activity/devicesearch/QRAddNoDeviceIdSearchActivity reads one result per device.
 */
#include <jni.h>

#define LAN "com/danale/sdk/device/StandInLan"

static jclass lan(JNIEnv *env) {
    return (*env)->FindClass(env, LAN);
}

/* ISessionCallback.onResult(int) gets 0 (open), 1 (no camera) or 2 (wrong login). */
JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeOpenSession(JNIEnv *env, jobject self,
        jstring path, jstring user, jstring pwd, jobject callback) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID open = (*env)->GetStaticMethodID(env, c, "open",
            "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    jint result = (*env)->CallStaticIntMethod(env, c, open, self, path, user, pwd);
    if ((*env)->ExceptionCheck(env) || callback == NULL) return;
    jclass cb = (*env)->GetObjectClass(env, callback);
    jmethodID onResult = (*env)->GetMethodID(env, cb, "onResult", "(I)V");
    if (onResult != NULL) (*env)->CallVoidMethod(env, callback, onResult, result);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeCloseSession(JNIEnv *env, jobject self) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID close = (*env)->GetStaticMethodID(env, c, "close", "(Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, c, close, self);
}

/*
 * IJcpCallback.onResult(requestId, retCode, result): the camera's reply with retCode 0, or
 * retCode 1 and no text when the session is not open. The timeout is not needed: the
 * stand-in camera answers at once.
 */
JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeJcpCmd(JNIEnv *env, jobject self,
        jstring cmd, jint timeout, jobject handler) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID jcp = (*env)->GetStaticMethodID(env, c, "jcp",
            "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;");
    jmethodID next = (*env)->GetStaticMethodID(env, c, "nextRequestId", "()I");
    jstring reply = (jstring) (*env)->CallStaticObjectMethod(env, c, jcp, self, cmd);
    if ((*env)->ExceptionCheck(env)) return;
    jint id = (*env)->CallStaticIntMethod(env, c, next);
    if (handler == NULL) return;
    jclass cb = (*env)->GetObjectClass(env, handler);
    jmethodID onResult = (*env)->GetMethodID(env, cb, "onResult", "(IILjava/lang/String;)V");
    if (onResult != NULL) (*env)->CallVoidMethod(env, handler, onResult, id, reply == NULL ? 1 : 0, reply);
}
