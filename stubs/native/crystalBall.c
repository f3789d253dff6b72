/*
 * Stand-in for the native renderer libcrystalBall, which is not to be had here. It keeps the
 * handles and sizes it is given and writes the pictures it receives unchanged: it draws and
 * filters nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define IMAGERENDER_MSG_RENDER_DONE 506
#define IMAGERENDER_MSG_SAVE_DONE 507

typedef struct {
    jobject weak_ref; /* the WeakReference to the ImageRenderServer */
} Server;

typedef struct {
    int screen_width;
    int screen_height;
} Preview;

/* Writes the bytes of data to path; returns 0 or an error code. */
static int write_bytes(JNIEnv *env, jbyteArray data, const char *path) {
    FILE *file = fopen(path, "wb");
    if (file == NULL) {
        return 1;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    size_t written = fwrite(bytes, 1, (size_t) length, file);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return fclose(file) != 0 || written != (size_t) length ? 2 : 0;
}

/* ImageRenderServer */

JNIEXPORT jlong JNICALL Java_com_torverel_camera_ImageRenderServer_native_1initialize(
        JNIEnv *env, jclass cls, jobject render_this, jint device_id, jstring user_id) {
    Server *server = calloc(1, sizeof(Server));
    server->weak_ref = (*env)->NewGlobalRef(env, render_this);
    return (jlong) (intptr_t) server;
}

JNIEXPORT void JNICALL Java_com_torverel_camera_ImageRenderServer_native_1renderWithInData(
        JNIEnv *env, jclass cls, jlong render_ref, jbyteArray in_data, jobject param,
        jstring directory, jstring file_name) {
    Server *server = (Server *) (intptr_t) render_ref;
    const char *dir = (*env)->GetStringUTFChars(env, directory, NULL);
    const char *name = (*env)->GetStringUTFChars(env, file_name, NULL);
    char *path = malloc(strlen(dir) + strlen(name) + 1);
    strcpy(path, dir);
    strcat(path, name);
    (*env)->ReleaseStringUTFChars(env, directory, dir);
    (*env)->ReleaseStringUTFChars(env, file_name, name);

    int error = write_bytes(env, in_data, path);
    jstring saved = (*env)->NewStringUTF(env, path);
    free(path);

    jmethodID post = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
            "(Ljava/lang/Object;IIILjava/lang/Object;)V");
    /* A saved photo's event carries its orientation code; a picture not written sends none. */
    if (error == 0) {
        jmethodID photos_orientation = (*env)->GetMethodID(env,
                (*env)->GetObjectClass(env, param), "getPhotosOrientation", "()I");
        (*env)->CallStaticVoidMethod(env, cls, post, server->weak_ref, IMAGERENDER_MSG_SAVE_DONE,
                (*env)->CallIntMethod(env, param, photos_orientation), 0, saved);
    }
    (*env)->CallStaticVoidMethod(env, cls, post, server->weak_ref,
            IMAGERENDER_MSG_RENDER_DONE, 0, 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torverel_camera_ImageRenderServer_native_1release(
        JNIEnv *env, jclass cls, jlong render_ref) {
    Server *server = (Server *) (intptr_t) render_ref;
    (*env)->DeleteGlobalRef(env, server->weak_ref);
    free(server);
}

/* LemePreviewHolder */

JNIEXPORT jlong JNICALL Java_com_torverel_camera_LemePreviewHolder_native_1initialize(
        JNIEnv *env, jclass cls, jint screen_width, jint screen_height) {
    Preview *preview = calloc(1, sizeof(Preview));
    preview->screen_width = screen_width;
    preview->screen_height = screen_height;
    return (jlong) (intptr_t) preview;
}

JNIEXPORT void JNICALL Java_com_torverel_camera_LemePreviewHolder_native_1drawFrame(
        JNIEnv *env, jclass cls, jlong obj, jint preview_width, jint preview_height, jbyteArray in_yuv) {
}

JNIEXPORT void JNICALL Java_com_torverel_camera_LemePreviewHolder_native_1release(
        JNIEnv *env, jclass cls, jlong obj) {
    free((Preview *) (intptr_t) obj);
}

JNIEXPORT void JNICALL Java_com_torverel_camera_LemePreviewHolder_native_1resetPreview(
        JNIEnv *env, jclass cls, jlong obj, jint screen_width, jint screen_height) {
    Preview *preview = (Preview *) (intptr_t) obj;
    preview->screen_width = screen_width;
    preview->screen_height = screen_height;
}

/* LemeImageRenderer */

JNIEXPORT jboolean JNICALL Java_com_torverel_camera_LemeImageRenderer_native_1newRendererWithData(
        JNIEnv *env, jclass cls, jbyteArray data, jobject param, jstring out_file) {
    const char *path = (*env)->GetStringUTFChars(env, out_file, NULL);
    int error = write_bytes(env, data, path);
    (*env)->ReleaseStringUTFChars(env, out_file, path);
    return error == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_torverel_camera_LemeImageRenderer_native_1newRendererWithFile(
        JNIEnv *env, jclass cls, jstring src_file, jstring dest_file, jobject param) {
    const char *src = (*env)->GetStringUTFChars(env, src_file, NULL);
    const char *dest = (*env)->GetStringUTFChars(env, dest_file, NULL);
    FILE *in = fopen(src, "rb");
    FILE *out = in == NULL ? NULL : fopen(dest, "wb");
    if (out != NULL) {
        char buffer[4096];
        size_t n;
        while ((n = fread(buffer, 1, sizeof buffer, in)) > 0) {
            fwrite(buffer, 1, n, out);
        }
        fclose(out);
    }
    if (in != NULL) {
        fclose(in);
    }
    (*env)->ReleaseStringUTFChars(env, src_file, src);
    (*env)->ReleaseStringUTFChars(env, dest_file, dest);
}

/* RenderParameters */

JNIEXPORT void JNICALL Java_com_torverel_camera_RenderParameters_native_1setRenderPamameters(
        JNIEnv *env, jclass cls, jobject param) {
}
