/*
 * Calls DonateLauncher.open with the context given at construction; DonateClickListener posts it
 * to run after a delay.
 */
package app.result.listeners;

import android.content.Context;

import app.camera.handlers.DonateLauncher;

public final class DelayedDonateRunnable implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        DonateLauncher.open(context);
    }

    public DelayedDonateRunnable(Context context) {
        this.context = context;
    }
}
