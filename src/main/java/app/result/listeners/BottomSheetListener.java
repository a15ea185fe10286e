package app.result.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Both callbacks only pass the sheet view to a check and take no other action.
 */
public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onSlide(View view, float slideOffset) {
        e.l.b.d_2.d(view, "bottomSheet");
    }

    @Override
    public void onStateChanged(View view, int newState) {
        e.l.b.d_2.d(view, "bottomSheet");
    }
}
