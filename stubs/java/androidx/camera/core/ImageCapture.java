// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;
import androidx.camera.core.impl.CameraScene;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private int flashMode = FLASH_MODE_OFF;

    private ImageCapture() {
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int mode) {
        if (mode != FLASH_MODE_AUTO && mode != FLASH_MODE_ON && mode != FLASH_MODE_OFF) {
            throw new IllegalArgumentException("Invalid flash mode: " + mode);
        }
        flashMode = mode;
    }

    /** Writes the current frame as a JPEG to the options' file and reports through the executor. */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (attachedCamera() == null) {
            ImageCaptureException error =
                    new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a camera", null);
            executor.execute(() -> callback.onError(error));
            return;
        }
        File file = options.file;
        // The frame is written synchronously on the caller's thread, and only the callback goes
        // through the executor. Real CameraX captures and saves asynchronously on its own threads.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!CameraScene.currentFrame().compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("Could not encode the frame as JPEG");
            }
        } catch (IOException e) {
            ImageCaptureException error =
                    new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + file + ": " + e.getMessage(), e);
            executor.execute(() -> callback.onError(error));
            return;
        }
        OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
        executor.execute(() -> callback.onImageSaved(results));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults results);

        void onError(ImageCaptureException exc);
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    /** Target aspect ratio and capture mode are accepted and ignored: the frame is the scene image as is. */
    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;

        public Builder() {
        }

        public Builder setFlashMode(int mode) {
            flashMode = mode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            ImageCapture capture = new ImageCapture();
            capture.setFlashMode(flashMode);
            return capture;
        }
    }
}
