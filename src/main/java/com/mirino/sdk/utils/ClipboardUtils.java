/*
 * Copies text, URIs and intents to the system clipboard and reads them back, fetching the
 * ClipboardManager from the activity held by BSSDK on every call. The readers look only at the
 * first clip item. On an empty clipboard, text reads return "", URI reads return an empty parsed
 * Uri and intent reads return null.
 */
package com.mirino.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirino.sdk.BSSDK;

public class ClipboardUtils {
    private ClipboardUtils() {
        //工具类里不存在公开的构造函数
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(myClip);
    }

    public static CharSequence getText() {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also turns a URI or intent item into text, so this returns something
            // even when the clip was not copied as plain text.
            return clip.getItemAt(0).coerceToText(BSSDK.getInstance().getActivity());
        }
        return "";
    }

    public static Uri getUri() {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).getUri();
        }
        // Returns Uri.parse("") rather than null for an empty clipboard, but a first item that
        // holds no URI still yields null from getUri above, so callers must handle both.
        return Uri.parse("");
    }

    public static void copyUri(Uri uri) {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // newUri uses the content resolver to look up the MIME type of a content URI when it
        // builds the clip description.
        ClipData clip = ClipData.newUri(BSSDK.getInstance().getActivity().getContentResolver(), "uri", uri);
        cm.setPrimaryClip(clip);
    }

    public static void copyIntent(Intent intent) {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newIntent("intent", intent);
        cm.setPrimaryClip(clip);
    }

    public static Intent getIntent() {
        ClipboardManager cm = (ClipboardManager) BSSDK.getInstance().getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).getIntent();
        }
        return null;
    }
}
