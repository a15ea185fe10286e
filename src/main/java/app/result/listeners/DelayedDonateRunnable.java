package app.result.listeners;

import android.content.Context;

import app.camera.handlers.DonateLauncher;

import kotlin.jvm.internal.Intrinsics;

import pub.hanks.bee.ocr.result.ResultView;

/**
 * Carries the context into a call made later; DonateClickListener posts it with a 2000 ms delay.
 */
public final class DelayedDonateRunnable implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        Context context = this.context;
        int INITIAL_STATE = ResultView.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(context, "$context");
        DonateLauncher.open(context);
    }

    public DelayedDonateRunnable(Context context) {
        this.context = context;
    }
}
