/*
 * Stand-in for the decoder part of the native library bbVideoPlayer (not available): the JNI
 * functions of com.evderix.jcoplus.localconnect.jni.Decoder. Each one hands its call, with the
 * Decoder object first, to the static method of the same name in the Java stand-in
 * bbvideoplayer.DecoderStandIn (stubs/java), which does the work.
 */
#include <jni.h>

#define DECODER_FN(name) Java_com_evderix_jcoplus_localconnect_jni_Decoder_##name
#define STANDIN "bbvideoplayer/DecoderStandIn"
#define PLAY_CB "Lcom/evderix/jcoplus/localconnect/interfaces/IPlayCallback;"
#define SNAP_CB "Lcom/evderix/jcoplus/localconnect/interfaces/ISnapshotCallback;"
#define JCP_CB "Lcom/evderix/jcoplus/localconnect/interfaces/IJcpCallback;"
#define STR "Ljava/lang/String;"
#define OBJ "Ljava/lang/Object;"

/* Finds the stand-in method; returns 0 (with the Java exception pending) when it is missing. */
static jmethodID standin(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, STANDIN);
    if (*cls == NULL) {
        return 0;
    }
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT void JNICALL DECODER_FN(nativeStartLiveVideo)(JNIEnv *env, jobject thiz, jint chnNo,
        jstring path, jstring userName, jstring userPwd, jint seekTo, jint isRecord, jobject callback) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStartLiveVideo", "(" OBJ "I" STR STR STR "II" PLAY_CB ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz, chnNo, path, userName, userPwd, seekTo, isRecord, callback);
}

JNIEXPORT void JNICALL DECODER_FN(nativeStopLiveVideo)(JNIEnv *env, jobject thiz) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStopLiveVideo", "(" OBJ ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz);
}

JNIEXPORT void JNICALL DECODER_FN(nativePlayAudio)(JNIEnv *env, jobject thiz) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativePlayAudio", "(" OBJ ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz);
}

JNIEXPORT void JNICALL DECODER_FN(nativeStopAudio)(JNIEnv *env, jobject thiz) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStopAudio", "(" OBJ ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz);
}

JNIEXPORT void JNICALL DECODER_FN(nativePlayTalk)(JNIEnv *env, jobject thiz, jstring localIp, jint port) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativePlayTalk", "(" OBJ STR "I)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz, localIp, port);
}

JNIEXPORT void JNICALL DECODER_FN(nativeSendTalkData)(JNIEnv *env, jobject thiz, jbyteArray data, jint length) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeSendTalkData", "(" OBJ "[BI)V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz, data, length);
}

JNIEXPORT void JNICALL DECODER_FN(nativeStopTalk)(JNIEnv *env, jobject thiz) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStopTalk", "(" OBJ ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz);
}

JNIEXPORT jint JNICALL DECODER_FN(nativeStartRecord)(JNIEnv *env, jobject thiz, jstring recordPath) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStartRecord", "(" OBJ STR ")I");
    return m ? (*env)->CallStaticIntMethod(env, cls, m, thiz, recordPath) : -1;
}

JNIEXPORT void JNICALL DECODER_FN(nativeStopRecord)(JNIEnv *env, jobject thiz) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeStopRecord", "(" OBJ ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz);
}

JNIEXPORT void JNICALL DECODER_FN(nativeSnapShot)(JNIEnv *env, jobject thiz, jstring snapPath, jobject callback) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeSnapShot", "(" OBJ STR SNAP_CB ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz, snapPath, callback);
}

JNIEXPORT void JNICALL DECODER_FN(nativeJcpCmd)(JNIEnv *env, jobject thiz, jstring cmd, jint timeout, jobject handler) {
    jclass cls;
    jmethodID m = standin(env, &cls, "nativeJcpCmd", "(" OBJ STR "I" JCP_CB ")V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m, thiz, cmd, timeout, handler);
}
