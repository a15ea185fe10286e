/*
 * Checks the toolbar's overflow items and the about screen. clickOverflow starts the camera screen
 * with the permission denied, empties the queue of started intents and makes unresolvable starts
 * throw, so each test sees only what its own tap started. The feedback tests check the dialog's
 * text, its clickable span, the clipboard copy and the chat app start or toast. The about and
 * donate tests check the started intents, or the toast when no app can open the link. The last
 * test checks that DelegatingPreferenceActivity routes content and menus through its delegate.
 */
package pub.hanks.bee.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ContentFrameLayout;

import app.camera.handlers.DelegatingPreferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackAboutTest extends AppTest {
    /**
     * The account name that the dialog shows and copies; the clipboard and toast checks compare
     * against it.
     */
    private static final String ACCOUNT = "示例工具箱";
    /**
     * The chat app's launcher activity. Only the first test installs it, so the second test finds
     * no chat app.
     */
    private static final ComponentName CHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

    /** Starts the camera screen with unresolvable intents throwing, and taps overflow item i. */
    private void clickOverflow(int i) {
        start(false);
        // Each call pops one started intent, so the loop empties whatever start left queued.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the permission request's intent
        }
        // With activity checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, which the donate and feedback code must catch.
        shadowOf(activity.getApplication()).checkActivities(true);
        MenuBuilder menu = (MenuBuilder) activity.binding.toolbar.getMenu();
        // Per the tests below, item 0 is feedback, 1 is about and 2 is donate; performItemAction
        // returns true only when the item was handled.
        assertTrue(menu.performItemAction(menu.getItem(i), 0));
        idle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Taps the feedback dialog's positive button; it copies the account and toasts first. */
    private void goToFeedback(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ACCOUNT, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("已复制公众号《" + ACCOUNT + "》"));
    }

    @Test
    public void feedbackDialogCopiesTheAccountAndOpensTheChatApp() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(CHAT, launcher);
        clickOverflow(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        assertEquals("关注公众号" + ACCOUNT + "，在聊天界面输入问题描述", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // There is exactly one clickable span and it covers only the account name, so the rest of
        // the message is plain text.
        assertEquals(1, spans.length);
        assertEquals(ACCOUNT, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(message);
        assertEquals(ACCOUNT, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // The span's copy is cleared so that goToFeedback's clipboard check proves the positive
        // button copies the account itself.
        clipboard().clearPrimaryClip();
        assertEquals(activity.getString(android.R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("去反馈", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        goToFeedback(dialog);
        assertEquals(CHAT, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(ShadowToast.showedToast("检查到您手机没有安装微信"));
    }

    @Test
    public void feedbackWithoutTheChatAppStillCopiesAndTellsTheUser() {
        clickOverflow(0);
        goToFeedback((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(ShadowToast.showedToast("检查到您手机没有安装微信"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutOpensAndShowsNameBackAndDonate() {
        clickOverflow(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, AboutActivity.class), intent.getComponent());
        // Builds the about screen from the started intent to check its views, since Robolectric
        // records started activities instead of launching them.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Bee OCR v1.0.0", ((TextView) about.findViewById(R.id.tvName)).getText().toString());
        // Installs an https viewer so the donation link resolves and starts an activity rather
        // than raising the toast.
        installBrowser();
        about.findViewById(R.id.btnDonate).performClick();
        assertDonateIntent(shadowOf(about).getNextStartedActivity());
        ViewGroup toolbar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void donateOpensTheDonationLink() {
        installBrowser();
        clickOverflow(2);
        assertDonateIntent(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void donateWithNoAppToOpenTheLinkTellsTheUser() {
        clickOverflow(2);
        // With no browser, DonateLauncher catches the failed start, toasts the link and queues
        // nothing.
        assertTrue(ShadowToast.showedToast("No app can open " + activity.getString(R.string.donate_url)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preferenceBaseRoutesContentAndMenusThroughTheDelegate() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        ListView list = new ListView(prefs);
        list.setId(android.R.id.list);
        prefs.setContentView(list);
        assertSame(list, prefs.findViewById(android.R.id.list));
        View parent = (View) list.getParent();
        // The list's parent is a ContentFrameLayout with id android.R.id.content, which shows
        // setContentView went through the AppCompat delegate.
        assertTrue(parent instanceof ContentFrameLayout);
        assertEquals(android.R.id.content, parent.getId());
        assertSame(prefs.getDelegate().getMenuInflater(), prefs.getMenuInflater());
    }

    public static class Prefs extends DelegatingPreferenceActivity {
    }

    private static void install(ComponentName component, IntentFilter filter) {
        // The filter can only be added for an activity the package manager already knows, and
        // addActivityIfNotPresent keeps repeat installs from adding it twice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void installBrowser() {
        // Includes the default category because startActivity adds it to implicit intents, so a
        // filter without it would not match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        install(new ComponentName("com.example.browser", "com.example.browser.Main"), filter);
    }

    private void assertDonateIntent(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Compared with a Uri parsed from the same resource string the launcher uses, so the check
        // holds for any donation link.
        assertEquals(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.donate_url)), intent.getData());
    }
}
