package app.result.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both callbacks only pass the sheet view to a check and take no other action.
 */
public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onSlide(View view, float slideOffset) {
        Intrinsics.checkNotNullParameter(view, "bottomSheet");
    }

    @Override
    public void onStateChanged(View view, int newState) {
        Intrinsics.checkNotNullParameter(view, "bottomSheet");
    }
}
