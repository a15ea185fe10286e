/*
 * Supplies a BottomSheetBehavior callback for code that must register one but has nothing to do as
 * the sheet slides or changes state.
 */
package app.result.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Both callbacks take no action.
 */
public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onSlide(View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(View view, int newState) {
    }
}
