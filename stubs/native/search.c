/*
 * Stand-in for the search part of the native library bbVideoPlayer (not available): the JNI
 * functions of com.evderix.jcoplus.localconnect.jni.Search. The cameras a LAN search finds are
 * the online stand-in cameras, com.danale.sdk.device.StandInLan.reachableIds(); each is
 * reported to ISearchCallback.onResult(1, id) until the search is stopped.
 */
#include <jni.h>

static volatile int stopped;

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Search_nativeStartSearch(JNIEnv *env, jobject self,
        jstring localIp, jobject callback) {
    stopped = 0;
    if (callback == NULL) return;
    jclass c = (*env)->FindClass(env, "com/danale/sdk/device/StandInLan");
    if (c == NULL) return;
    jmethodID ids = (*env)->GetStaticMethodID(env, c, "reachableIds", "()Ljava/util/List;");
    jobject list = (*env)->CallStaticObjectMethod(env, c, ids);
    if ((*env)->ExceptionCheck(env) || list == NULL) return;
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass cb = (*env)->GetObjectClass(env, callback);
    jmethodID onResult = (*env)->GetMethodID(env, cb, "onResult", "(ILjava/lang/String;)V");
    if (onResult == NULL) return;
    jint n = (*env)->CallIntMethod(env, list, size);
    for (jint i = 0; i < n && !stopped; i++) {
        jobject id = (*env)->CallObjectMethod(env, list, get, i);
        (*env)->CallVoidMethod(env, callback, onResult, 1, id);
        if ((*env)->ExceptionCheck(env)) return;
        (*env)->DeleteLocalRef(env, id);
    }
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_localconnect_jni_Search_nativeStopSearch(JNIEnv *env, jobject self) {
    stopped = 1;
}
