/*
 * Stand-in for the app's native OCR engine library (libNative.so). The real
 * library runs trained detection/recognition models; this one does the
 * recognition with Tesseract's C API instead and returns its results in the
 * layout the Java class pub.hanks.bee.ocr.OCRPredictorNative expects.
 *
 * Build (from the project root; JAVA_HOME from
 *   java -XshowSettings:properties -version 2>&1 | grep java.home):
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       stubs/native/ocr_native.c -o target/native/libNative.so -ltesseract -llept
 *
 * forward() output, per recognised text line, in reading order:
 *   [4, labelCount, score, x0,y0, x1,y1, x2,y2, x3,y3, label indexes...]
 * with corners top-left, top-right, bottom-right, bottom-left and label
 * indexes into the character list (rec model file, line N = index N).
 */
#define _POSIX_C_SOURCE 200809L

#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <tesseract/capi.h>

typedef struct {
    TessBaseAPI *api;
    char *buf;     /* rec file contents, split into NUL-terminated lines */
    char **chars;  /* chars[i] = text of index i + 1 */
    int count;
    int space;     /* index of " ", or 0 if absent */
} Predictor;

typedef struct {
    float *v;
    size_t n, cap;
    int ok;
} FloatBuf;

static void push(FloatBuf *b, float x)
{
    if (!b->ok)
        return;
    if (b->n == b->cap) {
        size_t cap = b->cap ? b->cap * 2 : 256;
        float *v = realloc(b->v, cap * sizeof *v);
        if (!v) {
            b->ok = 0;
            return;
        }
        b->v = v;
        b->cap = cap;
    }
    b->v[b->n++] = x;
}

static int is_readable_file(const char *path)
{
    struct stat st;
    FILE *f = fopen(path, "rb");
    int ok;
    if (!f)
        return 0;
    ok = fstat(fileno(f), &st) == 0 && S_ISREG(st.st_mode);
    fclose(f);
    return ok;
}

/* Reads a whole file into a NUL-terminated buffer; NULL on failure. */
static char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    size_t cap = 4096, n = 0, got;
    char *buf = f ? malloc(cap + 1) : NULL;
    while (buf && (got = fread(buf + n, 1, cap - n, f)) > 0) {
        n += got;
        if (n == cap) {
            char *nb = realloc(buf, 2 * cap + 1);
            if (!nb)
                free(buf);
            buf = nb;
            cap *= 2;
        }
    }
    if (buf && ferror(f)) {
        free(buf);
        buf = NULL;
    }
    if (f)
        fclose(f);
    if (buf) {
        buf[n] = '\0';
        *len = n;
    }
    return buf;
}

/* Loads the character list (one UTF-8 character per line, line N = index N);
 * returns 0 if unreadable or empty. */
static int load_chars(Predictor *p, const char *path)
{
    size_t len = 0, lines = 1;
    char *s, *end;
    p->buf = read_file(path, &len);
    if (!p->buf)
        return 0;
    s = p->buf;
    end = p->buf + len;
    if (len >= 3 && memcmp(s, "\xEF\xBB\xBF", 3) == 0) /* UTF-8 BOM */
        s += 3;
    for (const char *c = s; c < end; c++)
        lines += *c == '\n';
    p->chars = malloc(lines * sizeof *p->chars);
    if (!p->chars)
        return 0;
    while (s < end) {
        char *nl = memchr(s, '\n', (size_t)(end - s));
        char *stop = nl ? nl : end;
        if (stop > s && stop[-1] == '\r')
            stop[-1] = '\0';
        *stop = '\0';
        p->chars[p->count++] = s;
        if (!p->space && strcmp(s, " ") == 0)
            p->space = p->count;
        s = stop + 1;
    }
    return p->count > 0;
}

static int char_index(const Predictor *p, const char *sym)
{
    for (int i = 0; i < p->count; i++)
        if (strcmp(p->chars[i], sym) == 0)
            return i + 1;
    return 0;
}

static void free_predictor(Predictor *p)
{
    if (p->api) {
        TessBaseAPIEnd(p->api);
        TessBaseAPIDelete(p->api);
    }
    free(p->chars);
    free(p->buf);
    free(p);
}

JNIEXPORT jlong JNICALL
Java_pub_hanks_bee_ocr_OCRPredictorNative_init(JNIEnv *env, jobject self,
        jstring detPath, jstring recPath, jstring clsPath, jint threadNum,
        jstring cpuPowerMode)
{
    const char *det, *rec, *cls;
    Predictor *p;
    int ok;
    (void)self; (void)threadNum; (void)cpuPowerMode;
    if (!detPath || !recPath || !clsPath)
        return 0;
    p = calloc(1, sizeof *p);
    if (!p)
        return 0;
    det = (*env)->GetStringUTFChars(env, detPath, NULL);
    rec = (*env)->GetStringUTFChars(env, recPath, NULL);
    cls = (*env)->GetStringUTFChars(env, clsPath, NULL);
    ok = det && rec && cls && is_readable_file(det) && is_readable_file(cls)
         && load_chars(p, rec);
    if (det) (*env)->ReleaseStringUTFChars(env, detPath, det);
    if (rec) (*env)->ReleaseStringUTFChars(env, recPath, rec);
    if (cls) (*env)->ReleaseStringUTFChars(env, clsPath, cls);
    if (ok) {
        p->api = TessBaseAPICreate();
        ok = p->api && TessBaseAPIInit3(p->api, NULL, "eng") == 0;
    }
    if (!ok) {
        free_predictor(p);
        return 0;
    }
    return (jlong)(intptr_t)p;
}

/* Undo the per-channel normalisation: min-max each plane to 0..255, then
 * average the channels into one 8-bit grey image. */
static unsigned char *to_grey(const float *data, size_t px, int channels)
{
    float *sum = calloc(px, sizeof *sum);
    unsigned char *grey = malloc(px);
    if (!sum || !grey) {
        free(sum);
        free(grey);
        return NULL;
    }
    for (int c = 0; c < channels; c++) {
        const float *plane = data + (size_t)c * px;
        float lo = plane[0], hi = plane[0];
        for (size_t i = 1; i < px; i++) {
            if (plane[i] < lo) lo = plane[i];
            if (plane[i] > hi) hi = plane[i];
        }
        for (size_t i = 0; i < px; i++)
            sum[i] += hi > lo ? (plane[i] - lo) * 255.0f / (hi - lo) : 255.0f;
    }
    for (size_t i = 0; i < px; i++) {
        float g = sum[i] / channels + 0.5f;
        grey[i] = (unsigned char)(g < 0 ? 0 : g > 255 ? 255 : g);
    }
    free(sum);
    return grey;
}

/* Drops the line record starting at hdr if it received no labels. */
static void drop_if_empty(FloatBuf *out, size_t hdr)
{
    if (out->ok && out->n > hdr && out->v[hdr + 1] == 0)
        out->n = hdr;
}

static void collect(const Predictor *p, TessResultIterator *it, FloatBuf *out)
{
    const TessPageIterator *pi = TessResultIteratorGetPageIteratorConst(it);
    size_t hdr = 0;
    int in_line = 0;
    do {
        char *sym;
        int idx;
        if (TessPageIteratorIsAtBeginningOf(pi, RIL_TEXTLINE)) {
            int l = 0, t = 0, r = 0, b = 0;
            if (in_line)
                drop_if_empty(out, hdr);
            TessPageIteratorBoundingBox(pi, RIL_TEXTLINE, &l, &t, &r, &b);
            hdr = out->n;
            in_line = 1;
            push(out, 4);
            push(out, 0);
            push(out, TessResultIteratorConfidence(it, RIL_TEXTLINE) / 100.0f);
            push(out, l); push(out, t);
            push(out, r); push(out, t);
            push(out, r); push(out, b);
            push(out, l); push(out, b);
        } else if (in_line && p->space
                   && TessPageIteratorIsAtBeginningOf(pi, RIL_WORD)) {
            push(out, p->space);
            if (out->ok)
                out->v[hdr + 1]++;
        }
        if (!in_line)
            continue;
        sym = TessResultIteratorGetUTF8Text(it, RIL_SYMBOL);
        if (!sym)
            continue;
        idx = char_index(p, sym);
        TessDeleteText(sym);
        if (idx) {
            push(out, idx);
            if (out->ok)
                out->v[hdr + 1]++;
        }
    } while (TessResultIteratorNext(it, RIL_SYMBOL));
    if (in_line)
        drop_if_empty(out, hdr);
}

JNIEXPORT jfloatArray JNICALL
Java_pub_hanks_bee_ocr_OCRPredictorNative_forward(JNIEnv *env, jobject self,
        jlong pointer, jfloatArray data, jint width, jint height, jint channels)
{
    Predictor *p = (Predictor *)(intptr_t)pointer;
    FloatBuf out = { NULL, 0, 0, 1 };
    jfloatArray result;
    (void)self;
    if (p && data && width > 0 && height > 0 && channels > 0) {
        size_t px = (size_t)width * (size_t)height;
        jfloat *in = NULL;
        unsigned char *grey = NULL;
        if ((size_t)(*env)->GetArrayLength(env, data) / (size_t)channels >= px)
            in = (*env)->GetFloatArrayElements(env, data, NULL);
        if (in) {
            grey = to_grey(in, px, channels);
            (*env)->ReleaseFloatArrayElements(env, data, in, JNI_ABORT);
        }
        if (grey) {
            TessBaseAPISetImage(p->api, grey, width, height, 1, width);
            if (TessBaseAPIRecognize(p->api, NULL) == 0) {
                TessResultIterator *it = TessBaseAPIGetIterator(p->api);
                if (it) {
                    collect(p, it, &out);
                    TessResultIteratorDelete(it);
                }
            }
            TessBaseAPIClear(p->api);
            free(grey);
        }
    }
    if (!out.ok)
        out.n = 0;
    result = (*env)->NewFloatArray(env, (jsize)out.n);
    if (result && out.n)
        (*env)->SetFloatArrayRegion(env, result, 0, (jsize)out.n, out.v);
    free(out.v);
    return result;
}

JNIEXPORT jboolean JNICALL
Java_pub_hanks_bee_ocr_OCRPredictorNative_release(JNIEnv *env, jobject self,
        jlong pointer)
{
    (void)env; (void)self;
    if (!pointer)
        return JNI_FALSE;
    free_predictor((Predictor *)(intptr_t)pointer);
    return JNI_TRUE;
}
