package app.camera.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import pub.hanks.bee.ocr.R;

/**
 * The app's donate call: opens the donation link from strings.xml. Nothing is paid or checked
 * here; the link's page does the rest.
 */
public final class DonateLauncher {
    private DonateLauncher() {
    }

    public static void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.donate_url)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open " + intent.getData(), Toast.LENGTH_SHORT).show();
        }
    }
}
