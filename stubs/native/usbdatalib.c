/*
 * Stand-in for the camera maker's native frame codec libusbdatalib (JNI for
 * com.ralsavia.usbdatalib.USBDataLib), written from its callers: SendPacketUtil, Inpacket, ConnectService.
 *
 * Frame (requests and replies alike; multi-byte numbers big-endian):
 *   byte 0      process code 0x6E
 *   byte 1      status (0 = OK; requests send 0)
 *   byte 2      reserved, 0
 *   byte 3      function code (0x00 = extended: the sub-command is the first data byte, i.e. frame byte 8)
 *   bytes 4-5   data length N
 *   bytes 6-7   CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF) of bytes 0-5
 *   bytes 8..   N data bytes
 *   last 2      CRC-16/CCITT-FALSE of the data
 * No transport head is added: nativeCutOriginalDataHead drops any bytes a transport put before the
 * process code, moving the frame to the front of the buffer and zeroing the freed tail.
 * unpackData returns the checked frame; a frame that fails its checks comes back with status 0x04
 * (CAM_CHECKSUM_ERROR), so the caller takes the error path.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define HEAD 8
#define PROCESS_CODE 0x6E
#define CHECKSUM_ERROR 0x04

static unsigned crc16(const unsigned char *p, size_t n) {
    unsigned crc = 0xFFFF;
    while (n--) {
        crc ^= (unsigned) *p++ << 8;
        for (int i = 0; i < 8; i++)
            crc = (crc & 0x8000) ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
    }
    return crc;
}

static jbyteArray frame(JNIEnv *env, unsigned char function, const unsigned char *data, size_t n) {
    if (n > 65535) n = 65535;
    unsigned char *buf = malloc(HEAD + n + 2);
    buf[0] = PROCESS_CODE; buf[1] = 0; buf[2] = 0; buf[3] = function;
    buf[4] = (unsigned char) (n >> 8); buf[5] = (unsigned char) n;
    unsigned crc = crc16(buf, 6);
    buf[6] = (unsigned char) (crc >> 8); buf[7] = (unsigned char) crc;
    if (n) memcpy(buf + HEAD, data, n);
    crc = crc16(buf + HEAD, n);
    buf[HEAD + n] = (unsigned char) (crc >> 8); buf[HEAD + n + 1] = (unsigned char) crc;
    jbyteArray out = (*env)->NewByteArray(env, (jsize) (HEAD + n + 2));
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) (HEAD + n + 2), (const jbyte *) buf);
    free(buf);
    return out;
}

#define FN(name) Java_com_ralsavia_usbdatalib_USBDataLib_##name
#define FRAME(function, ...) do { unsigned char d[] = {__VA_ARGS__}; \
    return frame(env, function, d, sizeof d); } while (0)

JNIEXPORT jbyteArray JNICALL FN(getSendData)(JNIEnv *env, jclass c, jbyte function, jbyteArray data) {
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *bytes = n ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    jbyteArray out = frame(env, (unsigned char) function, (const unsigned char *) bytes, (size_t) n);
    if (bytes) (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL FN(unpackData)(JNIEnv *env, jclass c, jbyteArray data) {
    jsize size = (*env)->GetArrayLength(env, data);
    unsigned char *buf = (unsigned char *) (*env)->GetByteArrayElements(env, data, NULL);
    jsize n = size >= HEAD ? (buf[4] << 8 | buf[5]) : 0;
    int ok = size >= HEAD + 2 && buf[0] == PROCESS_CODE && HEAD + n + 2 <= size
             && crc16(buf, 6) == (unsigned) (buf[6] << 8 | buf[7])
             && crc16(buf + HEAD, (size_t) n) == (unsigned) (buf[HEAD + n] << 8 | buf[HEAD + n + 1]);
    jsize length = ok ? HEAD + n + 2 : size;
    jbyteArray out = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, out, 0, length, (const jbyte *) buf);
    if (!ok && length > 1) {
        jbyte status = CHECKSUM_ERROR;
        (*env)->SetByteArrayRegion(env, out, 1, 1, &status);
    }
    (*env)->ReleaseByteArrayElements(env, data, (jbyte *) buf, JNI_ABORT);
    return out;
}

JNIEXPORT void JNICALL FN(nativeCutOriginalDataHead)(JNIEnv *env, jclass c, jbyteArray data, jint length) {
    jsize size = (*env)->GetArrayLength(env, data);
    if (length > size) length = size;
    unsigned char *buf = (unsigned char *) (*env)->GetByteArrayElements(env, data, NULL);
    jint start = 0;
    while (start < length && buf[start] != PROCESS_CODE) start++;
    if (start > 0 && start < length) {
        memmove(buf, buf + start, (size_t) (length - start));
        memset(buf + length - start, 0, (size_t) start);
    }
    (*env)->ReleaseByteArrayElements(env, data, (jbyte *) buf, 0);
}

/* The dedicated requests: the same frames as their Java twin packets (GetUSBConfigOutpacket ...). */
JNIEXPORT jbyteArray JNICALL FN(getUSBConfig)(JNIEnv *env, jclass c) { FRAME(0x20, 0x00, 0x20); }
JNIEXPORT jbyteArray JNICALL FN(getBuildVersion)(JNIEnv *env, jclass c) { FRAME(0x20, 0x00, 0x21); }
JNIEXPORT jbyteArray JNICALL FN(getInitState)(JNIEnv *env, jclass c) { FRAME(0x00, 0xFA, 0x00, 0x15); }
JNIEXPORT jbyteArray JNICALL FN(getContrast)(JNIEnv *env, jclass c) { FRAME(0x00, 0x2D); }
JNIEXPORT jbyteArray JNICALL FN(getDeviceCaps)(JNIEnv *env, jclass c) { FRAME(0x00, 0x63); }
JNIEXPORT jbyteArray JNICALL FN(getIndicatorState)(JNIEnv *env, jclass c) { FRAME(0x00, 0x89); }
JNIEXPORT jbyteArray JNICALL FN(getSerialNumber)(JNIEnv *env, jclass c) { return frame(env, 0x04, NULL, 0); }
JNIEXPORT jbyteArray JNICALL FN(getMovementModel)(JNIEnv *env, jclass c) { return frame(env, 0x66, NULL, 0); }
JNIEXPORT jbyteArray JNICALL FN(getLight)(JNIEnv *env, jclass c) { return frame(env, 0x55, NULL, 0); }
JNIEXPORT jbyteArray JNICALL FN(ffc)(JNIEnv *env, jclass c) { return frame(env, 0x0C, NULL, 0); }
JNIEXPORT jbyteArray JNICALL FN(saveConfig)(JNIEnv *env, jclass c) { return frame(env, 0x01, NULL, 0); }

JNIEXPORT jbyteArray JNICALL FN(setImgMode)(JNIEnv *env, jclass c, jint mode) {
    FRAME(0x00, 0x88, 0x00, mode >= 1 && mode <= 3 ? mode : 0);
}

/* Called as (switch, state 0 = power / 1 = normal light, colour byte); sent as state, switch, colour. */
JNIEXPORT jbyteArray JNICALL FN(setIndicatorState)(JNIEnv *env, jclass c, jboolean on, jint state, jbyte color) {
    FRAME(0x00, 0x89, state != 0, on != 0, (unsigned char) color);
}

/* Long light on is sent as 0, off as 1. */
JNIEXPORT jbyteArray JNICALL FN(setIndicatorLongLight)(JNIEnv *env, jclass c, jboolean on) {
    FRAME(0x00, 0x89, 0x01, on ? 0x00 : 0x01);
}

/* Percent 0-100 scaled to 0-255, rounded. */
JNIEXPORT jbyteArray JNICALL FN(setLight)(JNIEnv *env, jclass c, jint percent) {
    int light = (int) (percent / 100.0 * 255 + 0.5);
    FRAME(0x55, (unsigned char) (light >> 8), (unsigned char) light);
}

JNIEXPORT jbyteArray JNICALL FN(setContrast)(JNIEnv *env, jclass c, jint contrast) {
    FRAME(0x00, 0x2D, (unsigned char) (contrast >> 8), (unsigned char) contrast);
}

JNIEXPORT jbyteArray JNICALL FN(setImgSR)(JNIEnv *env, jclass c, jboolean on) {
    FRAME(0x00, 0x17, on ? 0x01 : 0x00);
}
