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
#define SESSION_CB "Lcom/evderix/jcoplus/localconnect/interfaces/ISessionCallback;"
#define JCP_CB "Lcom/evderix/jcoplus/localconnect/interfaces/IJcpCallback;"

static jclass lan(JNIEnv *env) {
    return (*env)->FindClass(env, LAN);
}

/* StandInLan.open answers ISessionCallback.onResult(int) a LAN round trip later. */
JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeOpenSession(JNIEnv *env, jobject self,
        jstring path, jstring user, jstring pwd, jobject callback) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID open = (*env)->GetStaticMethodID(env, c, "open",
            "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;" SESSION_CB ")V");
    if (open != NULL) (*env)->CallStaticVoidMethod(env, c, open, self, path, user, pwd, callback);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeCloseSession(JNIEnv *env, jobject self) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID close = (*env)->GetStaticMethodID(env, c, "close", "(Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, c, close, self);
}

/*
 * StandInLan.jcp answers IJcpCallback.onResult(requestId, retCode, result) a LAN round trip
 * later. The timeout is not needed: the stand-in camera always answers.
 */
JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Session_nativeJcpCmd(JNIEnv *env, jobject self,
        jstring cmd, jint timeout, jobject handler) {
    jclass c = lan(env);
    if (c == NULL) return;
    jmethodID jcp = (*env)->GetStaticMethodID(env, c, "jcp",
            "(Ljava/lang/Object;Ljava/lang/String;" JCP_CB ")V");
    if (jcp != NULL) (*env)->CallStaticVoidMethod(env, c, jcp, self, cmd, handler);
}
