package pub.hanks.bee.ocr;

import android.graphics.Bitmap;
import android.graphics.Point;

import app.camera.handlers.OcrResult;

import java.util.ArrayList;

/**
 * The OCR engine behind library "Native": loads the detection, recognition and classification
 * models, and reads the text lines of an image.
 */
public class OCRPredictorNative {
    public static class Config {
        public int cpuThreadNum;
        public String cpuPowerMode;
        public String detModelFilename;
        public String recModelFilename;
        public String clsModelFilename;
    }

    static {
        System.loadLibrary("Native");
    }

    /** The native engine, 0 when its models failed to load or it has been released. */
    public long nativePointer;

    public OCRPredictorNative(Config config) {
        nativePointer = init(config.detModelFilename, config.recModelFilename, config.clsModelFilename,
                config.cpuThreadNum, config.cpuPowerMode);
    }

    /**
     * Reads the channel-major input data of a width x height image scaled from originalImage. The
     * engine returns, per text line, [point count, label count, score, x, y of each point, label
     * indexes]; the points are mapped back to originalImage's pixels.
     */
    public ArrayList<OcrResult> runImage(float[] inputData, int width, int height, int channels, Bitmap originalImage) {
        float[] raw = forward(nativePointer, inputData, width, height, channels);
        float scaleX = (float) originalImage.getWidth() / width;
        float scaleY = (float) originalImage.getHeight() / height;
        ArrayList<OcrResult> results = new ArrayList<>();
        int i = 0;
        while (i < raw.length) {
            int pointCount = (int) raw[i];
            int labelCount = (int) raw[i + 1];
            OcrResult result = new OcrResult();
            result.score = raw[i + 2];
            i += 3;
            for (int p = 0; p < pointCount; p++, i += 2) {
                result.points.add(new Point(Math.round(raw[i] * scaleX), Math.round(raw[i + 1] * scaleY)));
            }
            for (int l = 0; l < labelCount; l++, i++) {
                result.labelIndexes.add((int) raw[i]);
            }
            results.add(result);
        }
        return results;
    }

    protected native long init(String detModelPath, String recModelPath, String clsModelPath, int threadNum, String cpuPowerMode);

    protected native float[] forward(long pointer, float[] data, int width, int height, int channels);

    public native boolean release(long pointer);
}
