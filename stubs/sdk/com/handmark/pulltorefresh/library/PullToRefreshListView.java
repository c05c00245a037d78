// Stand-in for the PullToRefresh library, which no registry serves: pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * showError puts the EmptyView (error image, error text, prompt) in the ListView's place; the ListView shows it
 * whenever its adapter is empty.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private EmptyView emptyView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // as in the library, the list's first row is its (unselectable) header frame, so item positions start at 1
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0) {
            return true;
        }
        View first = lv.getChildAt(0);
        return lv.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() == lv.getCount() - 1 && last != null
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    /** imgRes 0 shows no image; an empty error or prompt hides that line. */
    public void showError(int imgRes, String error, String prompt) {
        if (emptyView == null) {
            emptyView = new EmptyView(refreshableViewWrapper, getContext());
            refreshableViewWrapper.addView(emptyView.getView());
            getRefreshableView().setEmptyView(emptyView.getView());
        }
        emptyView.showError(imgRes, error, prompt);
    }
}
