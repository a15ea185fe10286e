/*
 * Bundles the camera screen's views in public final fields, which the constructor sets once and
 * nothing reassigns. Callers read them directly, as in binding.previewView or binding.focusView,
 * and getRoot returns root.
 */
package app.camera.databinding;

import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import pub.hanks.bee.ocr.camera.FocusImageView;
import pub.hanks.bee.ocr.result.ResultView;

/**
 * The views of activity_camera, looked up by CameraActivity. The root is the DrawerLayout, which
 * is also drawerLayout.
 */
public final class ActivityCameraBinding {
    public final DrawerLayout root;
    public final ImageView btnFlash;
    public final ImageView btnTakePhoto;
    public final ImageView btnTakePicture;
    public final DrawerLayout drawerLayout;
    public final FocusImageView focusView;
    public final NavigationView navigationView;
    public final PreviewView previewView;
    public final ResultView resultView;
    public final MaterialToolbar toolbar;

    /**
     * Stores each argument by position. btnFlash, btnTakePhoto and btnTakePicture share a type, as
     * do root and drawerLayout, so swapping two of them still compiles but wires the wrong view.
     */
    public ActivityCameraBinding(DrawerLayout root, ImageView btnFlash, ImageView btnTakePhoto,
            ImageView btnTakePicture, DrawerLayout drawerLayout, FocusImageView focusView,
            NavigationView navigationView, PreviewView previewView, ResultView resultView,
            MaterialToolbar toolbar) {
        this.root = root;
        this.btnFlash = btnFlash;
        this.btnTakePhoto = btnTakePhoto;
        this.btnTakePicture = btnTakePicture;
        this.drawerLayout = drawerLayout;
        this.focusView = focusView;
        this.navigationView = navigationView;
        this.previewView = previewView;
        this.resultView = resultView;
        this.toolbar = toolbar;
    }

    public DrawerLayout getRoot() {
        return root;
    }
}
