package com.evmemex.oneapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ViewUtils {
  public static ViewGroup getParent(View view) {
    // Null when the view has no parent.
    return (ViewGroup) view.getParent();
  }

  /**
   * Removes the view from its parent view group, if it has one
   * @param view
   */
  public void removeView(View view) {
    ViewGroup parent = getParent(view);
    if (parent != null) {
      parent.removeView(view);
    }
  }

  /**
   * Replace existing view in a view group with another view at the same position
   * @param oldView the existing view, possibly inside a view group
   * @param view the view to put in its place
   */
  public void replaceView(View oldView, View view) {
    ViewGroup parent = getParent(oldView);

    if (parent == null)
      return;

    // The index is read before removal, so view takes oldView's slot.
    final int index = parent.indexOfChild(oldView);
    removeView(oldView);
    // view is detached from any current parent first, since addView throws if the child already
    // has one.
    removeView(view);
    parent.addView(view, index);
  }

  /**
   * Shows a native alert, failure to click causes no action.
   * @param activity
   * @param prompt
   * @param okText
   */
  public Runnable getAlertDialog(final Activity activity, int prompt, int okText, DialogInterface.OnClickListener listener) { return getAlertDialog(activity, prompt, okText, listener, null); }

  /**
   * Shows a native alert, failure to click causes no action.
   * If htmlString is not null it is shown in a WebView inside the alert.
   * @param activity
   * @param prompt
   * @param okText String id of alert text.
   * @param listener custom listener to handle when the Ok button is clicked
   */
  public Runnable getAlertDialog(final Activity activity, int prompt, int okText, DialogInterface.OnClickListener listener, String htmlString) {
    // Nothing is shown until the Runnable runs, and it must run on the UI thread.
    return () -> {
      AlertDialog.Builder builder = getDialogBuilder(activity);
      setDialogTitle(null, prompt, builder, activity);

      builder.setPositiveButton(okText, listener);

      if (htmlString != null) {
        WebView webView = createWebView(activity);
        // JavaScript is enabled so scripts in htmlString can run.
        webView.getSettings().setJavaScriptEnabled(true);
        builder.setView(webView); // if not provided uses existing android framework view
        webView.loadData(htmlString, "text/html", "UTF-8");
      }

      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    };
  }

  protected WebView createWebView(Activity activity) {
      return new WebView(activity);
  }

  public Runnable getPositiveNegativeDialog(final Activity activity, int prompt, int yesText, int noText,
                                            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
    return () -> {
      AlertDialog.Builder builder = getDialogBuilder(activity);
      setDialogTitle(null, prompt, builder, activity);
      builder.setPositiveButton(yesText, yesListener);
      builder.setNegativeButton(noText, noListener);

      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    };
  }

    public Runnable getPositiveNegativeDialog(final Activity activity, String prompt,
                                              String positiveText, String negativeText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        return () -> {
            AlertDialog.Builder builder = getDialogBuilder(activity);
            // prompt must not be null here; otherwise the -1 id would be passed to setText.
            setDialogTitle(prompt, -1, builder, activity);
            builder.setPositiveButton(positiveText, positiveButtonListener);
            builder.setNegativeButton(negativeText, negativeButtonListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        };
    }

    public Runnable getPositiveNegativeDialog(final AppCompatActivity activity, String message,
                                              String positiveText, String negativeText, PositiveNegativeDialogListener positiveNegativeDialogListener) {
        return () -> {
            PositiveNegativeDialog positiveNegativeDialog = PositiveNegativeDialog.build(message,
                    positiveText, negativeText);
            positiveNegativeDialog.setPositiveNegativeDialogListener(positiveNegativeDialogListener);
            // Shown through the activity's fragment manager under this tag.
            positiveNegativeDialog.show(activity.getSupportFragmentManager(), "PositiveNegativeDialog");
        };
    }

    public AlertDialog.Builder getDialogBuilder(Activity activity) {
    return new AlertDialog.Builder(activity);
  }

  void setDialogTitle(String prompt, int promptId, AlertDialog.Builder builder, Activity activity) {
    // custom title view to change the font size
    TextView tv = new TextView(activity);
    // The size is in scaled pixels; the padding below is in raw pixels.
    tv.setTextSize(16);
    tv.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
    tv.setPadding(5, 5, 5, 5);

    //display the prompt or message; not both
    if (prompt != null) {
      tv.setText(prompt);
    } else {
      tv.setText(promptId);
    }

    builder.setCustomTitle(tv);
  }
}
