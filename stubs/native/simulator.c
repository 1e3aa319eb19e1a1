/*
 * Stand-in for the native library "simulator" that mobi.peltalor.opencv.Simulator loads: the
 * library is not in the tree. Each native method forwards to the same static method of the small
 * Java renderer mobi.peltalor.opencv.SimulatorRenderer (stubs/java), which does the work.
 * build/build.sh compiles it into target/native/libsimulator.so.
 */
#include <jni.h>

static jclass renderer(JNIEnv *env) {
    return (*env)->FindClass(env, "mobi/peltalor/opencv/SimulatorRenderer");
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, cls, name, sig);
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_init(JNIEnv *env, jclass c, jobject bitmap, jlong node,
        jobject onUpdate, jobject onUndo, jobject onEraser) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "init",
            "(Landroid/graphics/Bitmap;JLmobi/peltalor/opencv/Simulator$OnUpdateListener;"
            "Lmobi/peltalor/opencv/Simulator$OnUndoListener;Lmobi/peltalor/opencv/Simulator$OnEraserListener;)V"),
            bitmap, node, onUpdate, onUndo, onEraser);
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_touch(JNIEnv *env, jclass c, jint v, jint color, jint x, jint y) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "touch", "(IIII)V"), v, color, x, y);
}

JNIEXPORT jint JNICALL Java_mobi_peltalor_opencv_Simulator_totalAreas(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    return (*env)->CallStaticIntMethod(env, r, method(env, r, "totalAreas", "()I"));
}

JNIEXPORT jint JNICALL Java_mobi_peltalor_opencv_Simulator_totalUndos(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    return (*env)->CallStaticIntMethod(env, r, method(env, r, "totalUndos", "()I"));
}

JNIEXPORT jintArray JNICALL Java_mobi_peltalor_opencv_Simulator_getColors(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    return (jintArray) (*env)->CallStaticObjectMethod(env, r, method(env, r, "getColors", "()[I"));
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_tool(JNIEnv *env, jclass c, jint tool) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "tool", "(I)V"), tool);
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_undo(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "undo", "()V"));
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_erase(JNIEnv *env, jclass c, jobject bitmap) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "erase", "(Landroid/graphics/Bitmap;)V"), bitmap);
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_enableLog(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "enableLog", "()V"));
}

JNIEXPORT void JNICALL Java_mobi_peltalor_opencv_Simulator_destroy(JNIEnv *env, jclass c) {
    jclass r = renderer(env);
    (*env)->CallStaticVoidMethod(env, r, method(env, r, "destroy", "()V"));
}
