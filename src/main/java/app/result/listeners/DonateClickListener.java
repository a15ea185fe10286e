/*
 * On click, shows a toast with the donate string plus a fixed suffix, then schedules
 * DelayedDonateRunnable on the clicked view.
 */
package app.result.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import pub.hanks.bee.ocr.R;

public final class DonateClickListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View v) {
        Toast.makeText(v.getContext(), v.getContext().getString(R.string.donate) + " \u2727\u0295\u0322\u0323\u0323\u0323\u0323\u0329\u0329\u0329\u0329\u00b7\u0361\u02d4\u00b7\u0f7c\u0241\u0321\u0323\u0323\u0323\u0323\u0329\u0329\u0329\u0329\u2727", Toast.LENGTH_SHORT).show();
        // Posting on the view runs the launch on the UI thread 2000 ms later, after the toast
        // appears, using the stored context rather than the view's.
        v.postDelayed(new DelayedDonateRunnable(context), 2000);
    }

    public DonateClickListener(Context context) {
        this.context = context;
    }
}
