/*
 * Placeholder panel that inflates a layout, looked up by name through ResourceUtils, into itself
 * and switches between a loading state, where only the spinner shows, and an error state, where
 * the image and text show and the spinner is hidden. The child views are found once in init, which
 * every constructor reaches through the three-argument one, so the setters and state methods rely
 * on init having run. setEmptyText also hides the spinner but leaves the image's visibility
 * unchanged.
 */
package com.mirino.sdk.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.sdk.utils.ResourceUtils;

public class BSCustomEmptyView extends FrameLayout{
    private ImageView mEmptyImg;
    private TextView mEmptyText;
    private ProgressBar mPbLoading;


    public BSCustomEmptyView(Context context) {
        this(context,null);
    }

    public BSCustomEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public BSCustomEmptyView( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    public ImageView getEmptyImg() {
        return mEmptyImg;
    }

    public void init() {
        // Passing this as the root attaches the inflated children straight to the frame, so the
        // returned view is this frame and findViewById searches its new children.
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "bssdk_layout_empty"), this);

        mEmptyImg = view.findViewById(ResourceUtils.getIdId(getContext(), "empty_img"));
        mEmptyText = view.findViewById(ResourceUtils.getIdId(getContext(), "empty_text"));

        mPbLoading = view.findViewById(ResourceUtils.getIdId(getContext(), "pb_loading"));

    }

    /**
     * Changes only the drawable; whether the image is visible is still decided by showError and
     * showLoading.
     */
    public void setEmptyImage(int id){
        mEmptyImg.setImageResource(id);
    }

    public void setEmptyText(String content){
        mEmptyText.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mEmptyText.setText(content);
    }

    public void showError(){
        mPbLoading.setVisibility(View.GONE);
        mEmptyImg.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.VISIBLE);
    }

    public void showLoading(){
        mPbLoading.setVisibility(View.VISIBLE);
        mEmptyImg.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.GONE);
    }
}
