/*
 * Bundles the result panel's views in public final fields, which the constructor sets once, with
 * the CoordinatorLayout as root. Callers read the views straight from the fields, and nothing here
 * looks them up or changes them after construction.
 */
package app.ocr.main.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import pub.hanks.bee.ocr.result.TouchImageView;

/**
 * The views of layout_result, looked up by ResultView, whose CoordinatorLayout is the root.
 */
public final class LayoutResultBinding {
    public final CoordinatorLayout root;
    public final ImageView btnCoffee;
    public final ImageView btnCopy;
    public final ImageView btnEdit;
    public final ImageView btnShare;
    public final TouchImageView captureImage;
    public final Flow flow;
    public final View handle;
    public final Layer layerLoading;
    public final ConstraintLayout layoutResult;
    public final LinearProgressIndicator loading;
    public final TextView tvLoading;
    public final TextView tvOutputResult;

    /**
     * Stores each argument by position. The four ImageView buttons share a type, as do the two
     * TextViews, so a swapped pair compiles but binds the wrong view.
     */
    public LayoutResultBinding(CoordinatorLayout root, ImageView btnCoffee, ImageView btnCopy,
            ImageView btnEdit, ImageView btnShare, TouchImageView captureImage, Flow flow, View handle,
            Layer layerLoading, ConstraintLayout layoutResult, LinearProgressIndicator loading,
            TextView tvLoading, TextView tvOutputResult) {
        this.root = root;
        this.btnCoffee = btnCoffee;
        this.btnCopy = btnCopy;
        this.btnEdit = btnEdit;
        this.btnShare = btnShare;
        this.captureImage = captureImage;
        this.flow = flow;
        this.handle = handle;
        this.layerLoading = layerLoading;
        this.layoutResult = layoutResult;
        this.loading = loading;
        this.tvLoading = tvLoading;
        this.tvOutputResult = tvOutputResult;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
