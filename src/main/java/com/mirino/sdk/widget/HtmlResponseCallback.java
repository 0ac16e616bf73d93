/*
 * Fills a Tooltip with HTML text returned by a request. A response flagged as a success swaps the
 * tooltip's progress view for its text view and renders the data as HTML. A response not flagged
 * as a success, or a failed request, dismisses the tooltip.
 */
package com.mirino.sdk.widget;

import android.os.Build;
import android.text.Html;
import android.view.View;

import com.mirino.sdk.callback.ResponseCallback;
import com.mirino.sdk.openbean.BaseResponse;

class HtmlResponseCallback extends ResponseCallback<BaseResponse<String>> {
	HtmlResponseCallback(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	final Tooltip tooltip;

	@Override
	public void onSuccess(BaseResponse<String> stringBaseResponse) {
		if (stringBaseResponse.isSuccess()) {
			tooltip.progressView.setVisibility(View.GONE);
			tooltip.contentText.setVisibility(View.VISIBLE);
			String data = stringBaseResponse.getData();
			// FROM_HTML_MODE_COMPACT needs API 24, so older versions use the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				tooltip.contentText.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT));
			} else {
				tooltip.contentText.setText(Html.fromHtml(data));
			}
		} else {
			tooltip.dismiss();
		}
	}

	@Override
	public void onFailure(Exception e) {
		super.onFailure(e);
		tooltip.dismiss();
	}
}
