/*
 * Hosts the OCR result screen: a CoordinatorLayout that inflates the result layout, looks up each
 * required child view, limits the height of the bottom sheet container and attaches the button and
 * tap listeners. The constructor looks up views one after another, and the first one that is
 * absent ends the chain and is reported by resource name in a NullPointerException. showResult and
 * hideResult change the view's visibility, the image alpha, the loading layer and the sheet state
 * together, and isResultVisible reads the alpha back as the visible flag. The listeners built with
 * this view can reach wordList through getWordList.
 */
package pub.hanks.bee.ocr.result;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.camera.handlers.OcrResult;
import app.ocr.main.core.databinding.LayoutResultBinding;
import app.result.listeners.BottomSheetListener;
import app.result.listeners.CopyResultListener;
import app.result.listeners.DonateClickListener;
import app.result.listeners.MenuOnClickListener;
import app.result.listeners.ShareResultListener;
import app.result.listeners.WordTapHighlighter;

import java.util.ArrayList;
import java.util.List;

import pub.hanks.bee.ocr.R;

public final class ResultView
  extends CoordinatorLayout
{
  /**
   * Holds the root and the twelve child views found in the constructor, and is assigned only after
   * every lookup has succeeded.
   */
  public final LayoutResultBinding binding;
  /**
   * The BottomSheetBehavior declared on layoutResult's CoordinatorLayout params; if there is none,
   * the constructor throws and no instance exists.
   */
  public final BottomSheetBehavior<View> behavior;
  /**
   * Starts as an empty list; setWordList replaces the reference rather than copying the elements.
   */
  public List<OcrResult> wordList;
  
  public ResultView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    this.wordList = new ArrayList<>();
    // With a non-null parent the layout is attached to this view, so the returned root is this
    // ResultView, which the cast to CoordinatorLayout further down relies on.
    View root = View.inflate(context, R.layout.layout_result, this);
    // missingId always holds the id being looked up, so when a lookup returns null the code after
    // the nested blocks reports exactly that id.
    int missingId = R.id.btnCoffee;
    ImageView btnCoffee = (ImageView)root.findViewById(missingId);
    if (btnCoffee != null)
    {
      missingId = R.id.btnCopy;
      ImageView btnCopy = (ImageView)root.findViewById(missingId);
      if (btnCopy != null)
      {
        missingId = R.id.btnEdit;
        ImageView btnEdit = (ImageView)root.findViewById(missingId);
        if (btnEdit != null)
        {
          missingId = R.id.btnShare;
          ImageView btnShare = (ImageView)root.findViewById(missingId);
          if (btnShare != null)
          {
            missingId = R.id.captureImage;
            TouchImageView captureImage = (TouchImageView)root.findViewById(missingId);
            if (captureImage != null)
            {
              missingId = R.id.flow;
              Flow flow = (Flow)root.findViewById(missingId);
              if (flow != null)
              {
                missingId = R.id.handle;
                View handle = root.findViewById(missingId);
                if (handle != null)
                {
                  missingId = R.id.layerLoading;
                  Layer layerLoading = (Layer)root.findViewById(missingId);
                  if (layerLoading != null)
                  {
                    missingId = R.id.layoutResult;
                    ConstraintLayout layoutResult = (ConstraintLayout)root.findViewById(missingId);
                    if (layoutResult != null)
                    {
                      missingId = R.id.loading;
                      LinearProgressIndicator loading = (LinearProgressIndicator)root.findViewById(missingId);
                      if (loading != null)
                      {
                        missingId = R.id.tvLoading;
                        TextView tvLoading = (TextView)root.findViewById(missingId);
                        if (tvLoading != null)
                        {
                          missingId = R.id.tvOutputResult;
                          TextView tvOutputResult = (TextView)root.findViewById(missingId);
                          if (tvOutputResult != null)
                          {
                            // Reached only when all twelve lookups returned a view.
                            this.binding = new LayoutResultBinding((CoordinatorLayout)root, btnCoffee, btnCopy, btnEdit, btnShare, captureImage, flow, handle, layerLoading, layoutResult, loading, tvLoading, tvOutputResult);
                            // Real screen size, falling back to the display metrics when getRealSize is unavailable
                            int[] screenSize = new int[2];
                            // Default-display metrics give the starting width and height, which
                            // are overwritten only if the reflective getRealSize call below
                            // succeeds.
                            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            DisplayMetrics metrics = new DisplayMetrics();
                            display.getMetrics(metrics);
                            int width = metrics.widthPixels;
                            int height = metrics.heightPixels;
                            try
                            {
                              Point point = new Point();
                              // Any failure in finding or calling the method lands in the empty
                              // catch, leaving the metrics values in place.
                              Display.class.getMethod("getRealSize", new Class[] { Point.class }).invoke(display, new Object[] { point });
                              width = point.x;
                              height = point.y;
                            }
                            catch (Throwable ignored) {}
                            screenSize[0] = width;
                            screenSize[1] = height;
                            // Only the height is used; the width is stored but not read again.
                            int screenHeight = screenSize[1];
                            Resources resources = context.getResources();
                            int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
                            // getIdentifier returns 0 when the dimen is absent, so nothing is
                            // subtracted then; e.g. a 2400 px screen, a 63 px status bar and
                            // density 2.75 (56dp = 154 px) give a max height of 2400 - 63 - 154 =
                            // 2183 px.
                            int maxHeight = screenHeight - (statusBarId > 0 ? resources.getDimensionPixelSize(statusBarId) : 0);
                            // Screen height minus the status bar and a further 56dp
                            layoutResult.setMaxHeight(maxHeight - (int)(56.0F * Resources.getSystem().getDisplayMetrics().density));
                            // layoutResult must be a direct CoordinatorLayout child with a
                            // BottomSheetBehavior declared in the layout; otherwise construction
                            // fails with an IllegalArgumentException.
                            ViewGroup.LayoutParams params = this.binding.layoutResult.getLayoutParams();
                            if (!(params instanceof CoordinatorLayout.LayoutParams)) {
                              throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
                            }
                            CoordinatorLayout.Behavior sheetBehavior = ((CoordinatorLayout.LayoutParams)params).getBehavior();
                            if (!(sheetBehavior instanceof BottomSheetBehavior)) {
                              throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
                            }
                            this.behavior = (BottomSheetBehavior<View>)sheetBehavior;
                            // The sheet starts collapsed, the same state showResult sets while
                            // loading.
                            this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            this.behavior.addBottomSheetCallback(new BottomSheetListener());
                            this.binding.btnCopy.setOnClickListener(new CopyResultListener(this));
                            this.binding.btnShare.setOnClickListener(new ShareResultListener(this));
                            this.binding.btnEdit.setOnClickListener(new MenuOnClickListener(context, this));
                            this.binding.btnCoffee.setOnClickListener(new DonateClickListener(context));
                            // TouchImageView hands these listeners tap points that are already
                            // converted into drawable coordinates.
                            this.binding.captureImage.setOnClickPointListener(new WordTapHighlighter(this));
                            return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Runs only after a failed lookup; getResourceName gives the full package:type/name form of
    // the id.
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  public final BottomSheetBehavior<View> getBehavior()
  {
    return this.behavior;
  }
  
  public final List<OcrResult> getWordList()
  {
    return this.wordList;
  }
  
  /**
   * A null toolbar is allowed and only skips the icon change; the sheet, image alpha and view
   * visibility are changed either way.
   */
  public final void hideResult(MaterialToolbar toolbar)
  {
    if (toolbar != null) {
      toolbar.setNavigationIcon(R.drawable.ic_outline_menu_24);
    }
    // The image alpha drops to 0, which isResultVisible reads.
    this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    this.binding.captureImage.setAlpha(0.0F);
    setVisibility(GONE);
  }
  
  /**
   * Visibility is judged by the image alpha, not by getVisibility, so only hideResult and
   * showResult keep this answer in step.
   */
  public final boolean isResultVisible()
  {
    return this.binding.captureImage.getAlpha() > 0.0F;
  }
  
  public final void setWordList(List<OcrResult> list)
  {
    this.wordList = list;
  }
  
  /**
   * With loading true the loading layer appears and the sheet collapses; with false the layer is
   * hidden and the sheet keeps its current state.
   */
  public final void showResult(boolean loading, MaterialToolbar toolbar)
  {
    if (toolbar != null) {
      toolbar.setNavigationIcon(R.drawable.ic_round_close_24);
    }
    setVisibility(VISIBLE);
    this.binding.captureImage.setAlpha(1.0F);
    if (loading)
    {
      this.binding.layerLoading.setVisibility(VISIBLE);
      this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    else
    {
      this.binding.layerLoading.setVisibility(GONE);
    }
  }
}
