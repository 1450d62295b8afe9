/*
 * Stand-in for the camera maker's native thermal preview library libHGPreview (JNI for
 * com.ralsavia.pixfracameralib.RalsaviaCameraLib), written from its callers.
 * A handle is one camera: nativeThermalCreate makes it, nativeThermalDestroy frees it. Connect keeps the USB
 * device's ids, bus address and descriptor; the display calls keep the preview and PIP surfaces; the setters
 * keep the sizes, palette, mirror, jungle, resize and super-resolution settings. There is no thermal sensor
 * here: while the preview runs, a thread makes one frame every 40 ms (frame width x height, a warm spot
 * moving across a cool background), finds its hottest pixel and hands it to the frame callback's
 * onHot(x, y), as the library does for each frame. Nothing is drawn on the surfaces.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <unistd.h>

typedef struct {
    pthread_mutex_t lock;
    pthread_t thread;
    volatile int running;
    int connected, vendor, product, fd, bus, addr;
    jobject preview, pip, callback;
    jmethodID on_hot;
    int width, height, min_fps, max_fps, mode, video_width, video_height, pixel_format;
    float bandwidth;
    int color, mirror, jungle, resize, super_res;
    unsigned frames;
} camera;

static JavaVM *vm;
static int log_open, log_level = 3;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

#define FN(name) Java_com_ralsavia_pixfracameralib_RalsaviaCameraLib_##name
#define CAM ((camera *) (intptr_t) id)

static void keep(JNIEnv *env, camera *cam, jobject *slot, jobject value) {
    pthread_mutex_lock(&cam->lock);
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value ? (*env)->NewGlobalRef(env, value) : NULL;
    pthread_mutex_unlock(&cam->lock);
}

/* One frame: 16-bit temperatures, hottest where the spot is; the scan returns the hottest pixel. */
static void hottest(camera *cam, int *hx, int *hy) {
    int w = cam->width > 0 ? cam->width : 256, h = cam->height > 0 ? cam->height : 192;
    int sx = (int) (cam->frames * 3 % (unsigned) w), sy = (int) (cam->frames * 2 % (unsigned) h);
    int best = -1;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int d2 = (x - sx) * (x - sx) + (y - sy) * (y - sy);
            int t = 3000 + (x + y) % 16 + (d2 < 400 ? 2000 - d2 * 5 : 0);
            if (t > best) { best = t; *hx = x; *hy = y; }
        }
    cam->frames++;
}

static void *preview_loop(void *arg) {
    camera *cam = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    while (cam->running) {
        int x = 0, y = 0;
        hottest(cam, &x, &y);
        pthread_mutex_lock(&cam->lock);
        jobject cb = cam->callback ? (*env)->NewLocalRef(env, cam->callback) : NULL;
        jmethodID on_hot = cam->on_hot;
        pthread_mutex_unlock(&cam->lock);
        if (cb) {
            (*env)->CallVoidMethod(env, cb, on_hot, x, y);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            (*env)->DeleteLocalRef(env, cb);
        }
        usleep(40000);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static jint stop(camera *cam) {
    if (!cam->running) return 0;
    cam->running = 0;
    pthread_join(cam->thread, NULL);
    return 0;
}

JNIEXPORT jlong JNICALL FN(nativeThermalCreate)(JNIEnv *env, jobject self) {
    camera *cam = calloc(1, sizeof(camera));
    pthread_mutex_init(&cam->lock, NULL);
    cam->fd = -1;
    return (jlong) (intptr_t) cam;
}

JNIEXPORT jint JNICALL FN(nativeThermalRelease)(JNIEnv *env, jclass c, jlong id) {
    stop(CAM);
    keep(env, CAM, &CAM->preview, NULL);
    keep(env, CAM, &CAM->pip, NULL);
    CAM->connected = 0;
    CAM->fd = -1;
    return 0;
}

JNIEXPORT void JNICALL FN(nativeThermalDestroy)(JNIEnv *env, jobject self, jlong id) {
    FN(nativeThermalRelease)(env, NULL, id);
    keep(env, CAM, &CAM->callback, NULL);
    pthread_mutex_destroy(&CAM->lock);
    free(CAM);
}

JNIEXPORT jint JNICALL FN(nativeThermalConnect)(JNIEnv *env, jobject self, jlong id, jint vendor, jint product,
                                                jint fd, jint bus, jint addr, jstring usbfs, jobject assets) {
    if (fd < 0) return -1;
    CAM->vendor = vendor; CAM->product = product; CAM->fd = fd; CAM->bus = bus; CAM->addr = addr;
    CAM->connected = 1;
    return 0;
}

JNIEXPORT jint JNICALL FN(nativeThermalSetPreviewDisplay)(JNIEnv *env, jclass c, jlong id, jobject surface) {
    keep(env, CAM, &CAM->preview, surface);
    return 0;
}

JNIEXPORT jint JNICALL FN(nativeThermalSetPIPDisplay)(JNIEnv *env, jclass c, jlong id, jobject surface) {
    keep(env, CAM, &CAM->pip, surface);
    return 0;
}

JNIEXPORT jint JNICALL FN(nativeThermalSetPreviewSize)(JNIEnv *env, jclass c, jlong id, jint width, jint height,
                                                       jint min_fps, jint max_fps, jint mode, jfloat bandwidth,
                                                       jint video_width, jint video_height) {
    if (width <= 0 || height <= 0) return -1;
    CAM->width = width; CAM->height = height; CAM->min_fps = min_fps; CAM->max_fps = max_fps;
    CAM->mode = mode; CAM->bandwidth = bandwidth;
    CAM->video_width = video_width; CAM->video_height = video_height;
    return 0;
}

/* The preview needs a connected device and a surface to show on. */
JNIEXPORT jint JNICALL FN(nativeThermalStartPreview)(JNIEnv *env, jclass c, jlong id) {
    if (!CAM->connected || !CAM->preview) return -1;
    if (CAM->running) return 0;
    CAM->running = 1;
    if (pthread_create(&CAM->thread, NULL, preview_loop, CAM) != 0) CAM->running = 0;
    return CAM->running ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(nativeThermalStopPreview)(JNIEnv *env, jclass c, jlong id) { return stop(CAM); }

JNIEXPORT jint JNICALL FN(nativeThermalStopPIP)(JNIEnv *env, jclass c, jlong id) {
    keep(env, CAM, &CAM->pip, NULL);
    return 0;
}

JNIEXPORT void JNICALL FN(nativeThermalSetReSize)(JNIEnv *env, jclass c, jlong id, jint v) { CAM->resize = v; }
JNIEXPORT void JNICALL FN(nativeThermalSetMirrorImage)(JNIEnv *env, jclass c, jlong id, jint v) { CAM->mirror = v; }
JNIEXPORT void JNICALL FN(nativeThermalSetJungle)(JNIEnv *env, jclass c, jlong id, jint v) { CAM->jungle = v; }
JNIEXPORT jint JNICALL FN(nativeThermalSetChaoFenStatus)(JNIEnv *env, jclass c, jlong id, jint v) {
    CAM->super_res = v;
    return 0;
}
JNIEXPORT jint JNICALL FN(nativeThermalSetColor)(JNIEnv *env, jclass c, jlong id, jint v) {
    CAM->color = v;
    return 0;
}
JNIEXPORT void JNICALL FN(nativeSetLogOpen)(JNIEnv *env, jclass c, jboolean open) { log_open = open; }
JNIEXPORT void JNICALL FN(nativeSetLogLevel)(JNIEnv *env, jclass c, jint level) { log_level = level; }

JNIEXPORT jint JNICALL FN(nativeThermalSetFrameCallback)(JNIEnv *env, jclass c, jlong id, jobject callback,
                                                         jint pixel_format) {
    jmethodID on_hot = NULL;
    if (callback) {
        jclass type = (*env)->GetObjectClass(env, callback);
        on_hot = (*env)->GetMethodID(env, type, "onHot", "(II)V");
        (*env)->DeleteLocalRef(env, type);
        if (!on_hot) return -1;
    }
    pthread_mutex_lock(&CAM->lock);
    if (CAM->callback) (*env)->DeleteGlobalRef(env, CAM->callback);
    CAM->callback = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    CAM->on_hot = on_hot;
    CAM->pixel_format = pixel_format;
    pthread_mutex_unlock(&CAM->lock);
    return 0;
}
