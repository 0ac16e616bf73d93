/*
 * Builds a rounded dark popup once in the constructor, holding a progress bar and a text view
 * stacked in a FrameLayout. show switches between them: given text, it shows that text parsed as
 * HTML; given null or empty text, it shows the progress bar and requests the rules for this
 * tooltip's type, handing the reply to HtmlResponseCallback along with this instance.
 */
package com.mirino.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.sdk.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A popup under an anchor view showing the text it is given or, when that is empty, the rules
 * (HTML) of the given type loaded from the server.
 */
public class Tooltip {
    private static final String RULE_URL = "http://api.example/ucentersdk/ticketRule.html";

    private final int type;
    private final PopupWindow popup;
    /**
     * Package-visible, unlike the popup, so other classes in this package can reach the progress
     * bar and the text view.
     */
    final ProgressBar progressView;
    final TextView contentText;

    public Tooltip(Context context, int type) {
        this.type = type;
        // Sizes are given in dp and scaled by density: at density 2 the padding is 24 px, the
        // corner radius 12 px and the popup 520 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(6 * density);
        FrameLayout layout = new FrameLayout(context);
        layout.setBackground(background);
        layout.setPadding(padding, padding, padding, padding);

        progressView = new ProgressBar(context);
        layout.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(contentText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The last argument makes the popup focusable; with outside touch enabled and a
        // transparent background drawable set, a tap outside dismisses it.
        popup = new PopupWindow(layout, (int) (260 * density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor, String text) {
        boolean load = TextUtils.isEmpty(text);
        progressView.setVisibility(load ? View.VISIBLE : View.GONE);
        contentText.setVisibility(load ? View.GONE : View.VISIBLE);
        // On the load path the old text is cleared, so an earlier tooltip's text is not shown
        // while the request runs.
        contentText.setText(load ? "" : Html.fromHtml(text));
        popup.showAsDropDown(anchor);
        if (load) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            HttpClient.getInstance().url(RULE_URL).params(params).execute(new HtmlResponseCallback(this));
        }
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
