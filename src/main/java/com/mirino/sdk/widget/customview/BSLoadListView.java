/*
 * ListView that asks a listener for more rows when the user stops scrolling at the bottom.
 * onScroll records the end of the visible range and the total count, and onScrollStateChanged
 * compares them once scrolling becomes idle. The isLoading flag blocks further requests until
 * loadComplete clears it. loadFinish and loadFinishNoHaveText end paging by leaving isLoading set
 * and removing the scroll listener; the first shows an end message in the footer and the second
 * hides the footer.
 */
package com.mirino.sdk.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.sdk.utils.BSPageBean;
import com.mirino.sdk.utils.ResourceUtils;

public class BSLoadListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout mFooterLayout;
    private ProgressBar mPbFooter;
    private TextView mTvFooter;
    IloadListener iLoadListener;
    private View mFooter;
    boolean isLoading;
    int lastVisibleItem;
    int totalItemCount;

    private BSPageBean mBsPageBean;



    public BSLoadListView(Context context) {
        this(context,null);
    }

    public BSLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BSLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mBsPageBean = new BSPageBean();

        mFooter = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "bssdk_listview_footer"),null);

        mFooterLayout = mFooter.findViewById(ResourceUtils.getIdId(context, "footer_layout"));
        mPbFooter = mFooter.findViewById(ResourceUtils.getIdId(context, "pb_footer"));
        mTvFooter = mFooter.findViewById(ResourceUtils.getIdId(context, "tv_footer"));

        // The footer row is added to the list but its content starts hidden, and it is shown only
        // while a load runs or after loadFinish.
        mFooterLayout.setVisibility(View.GONE);
        this.addFooterView(mFooter);
        this.setOnScrollListener(this);

    }

    public BSPageBean getBsPageBean() {
        return mBsPageBean;
    }

    public void loadComplete(){
        isLoading = false;
        mFooterLayout.setVisibility(View.GONE);
    }

    public void loadFinish(){
        isLoading = true;
        mFooterLayout.setVisibility(View.VISIBLE);
        mPbFooter.setVisibility(View.GONE);
        mTvFooter.setText("不要再拉啦~(/≧▽≦)/");
        // With the listener removed, neither scroll callback runs again, so paging stays stopped
        // unless setOnScrollListener(this) is called again.
        this.setOnScrollListener(null);
    }

    public void loadFinishNoHaveText(){
        isLoading = true;
        mFooterLayout.setVisibility(View.GONE);
        mPbFooter.setVisibility(View.GONE);
        this.setOnScrollListener(null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible position; for example, first visible 10 with 5 visible gives
        // 15, which equals a totalItemCount of 15 when the last row is on screen.
        lastVisibleItem = firstVisibleItem+visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the list comes to rest at the end with no request in flight; setting
        // isLoading first stops later idle events from starting a second load before loadComplete.
        if(totalItemCount==lastVisibleItem&&scrollState==SCROLL_STATE_IDLE&&!isLoading){
            isLoading = true;
            mFooterLayout.setVisibility(View.VISIBLE);
            if(iLoadListener!=null){
                iLoadListener.onLoad(mFooterLayout);
            }

        }
    }

    public void setLoadListener(IloadListener iLoadListener){
        this.iLoadListener = iLoadListener;
    }

    public interface IloadListener{
        void onLoad(View footerView);
    }

}
