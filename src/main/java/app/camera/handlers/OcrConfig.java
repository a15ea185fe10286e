/*
 * Mutable holder for OCR predictor settings, preprocessing values, input and output bitmaps and
 * timing figures, with a readiness check.
 */
package app.camera.handlers;

import android.graphics.Bitmap;

import java.util.Vector;

import pub.hanks.bee.ocr.OCRPredictorNative;

public class OcrConfig {
    public static final String TAG = "u";
    public boolean isLoaded = false;
    public int warmUpRuns = 1;
    public int cpuThreadNum = 4;
    public String cpuPowerMode = "LITE_POWER_HIGH";
    public OCRPredictorNative predictor = null;
    public float inferenceTime = 0.0F;
    public Vector<String> labels = new Vector<>();
    public String colorFormat = "BGR";
    public long[] inputShape = {1L, 3L, 960L};
    public float[] mean = {0.485F, 0.456F, 0.406F};
    public float[] std = {4.366812F, 4.4642854F, 4.4444447F};
    public Bitmap inputBitmap = null;
    public Bitmap outputBitmap = null;
    public long preprocessTime = 0L;

    public boolean isReady() {
        // Both conditions are required: a predictor that exists before isLoaded is set still
        // reports not ready.
        return predictor != null && isLoaded;
    }
}
