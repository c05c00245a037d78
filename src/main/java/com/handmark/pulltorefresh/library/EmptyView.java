/*
 * Inflates an empty-state layout once and switches it between a loading state and an error state
 * by flipping the visibility of two sub-layouts. setLoading shows the loading block and hides the
 * error block. showError does the reverse and hides each of the image, error text and prompt that
 * has no content. Callers place getView() in their own hierarchy.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library.R;

public class EmptyView {

    private View loading_loyout;
    private View error_layout;
    private TextView loading_text;
    private ImageView iv_empty_img;
    private TextView tv_empty_error;
    private TextView tv_empty_prompt;


    private View view;

    public EmptyView(ViewGroup parent, Context context) {
        // With attachToRoot false, the parent only supplies layout params and is not given the
        // view, so the caller must add getView() somewhere to make it visible.
        view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_empty_view, parent, false);
        loading_loyout = view.findViewById(R.id.loading_loyout);
        error_layout = view.findViewById(R.id.error_loyout);

        loading_text = (TextView) view.findViewById(R.id.loading_text);

        iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_error = (TextView) view.findViewById(R.id.tv_empty_error);
        tv_empty_prompt = (TextView) view.findViewById(R.id.tv_empty_prompt);
    }

    public View getView() {
        return view;
    }




    /**
     * A null argument hides the text line and leaves only the loading block. An empty string is
     * not null, so the text view stays visible with no text.
     */
    public void setLoading(String loading) {
        loading_loyout.setVisibility(View.VISIBLE);
        error_layout.setVisibility(View.GONE);
        if (loading != null) {
            loading_text.setVisibility(View.VISIBLE);
            loading_text.setText(loading);
        } else
            loading_text.setVisibility(View.GONE);
    }

    /**
     * Each part is shown or hidden on its own, so any mix of image, error and prompt can appear.
     * Passing 0, null and null shows an error block with nothing visible in it.
     */
    public void showError(int img, String error, String prompt) {
        loading_loyout.setVisibility(View.GONE);
        error_layout.setVisibility(View.VISIBLE);
        // 0 表示没有图片
        if (img == 0) {
            iv_empty_img.setVisibility(View.GONE);
        } else {
            iv_empty_img.setVisibility(View.VISIBLE);
            iv_empty_img.setImageResource(img);
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the error line. The prompt
        // check below works the same way.
        if (TextUtils.isEmpty(error)) {
            tv_empty_error.setVisibility(View.GONE);
        } else {
            tv_empty_error.setVisibility(View.VISIBLE);
            tv_empty_error.setText(error);
        }

        if (TextUtils.isEmpty(prompt)) {
            tv_empty_prompt.setVisibility(View.GONE);
        } else {
            tv_empty_prompt.setVisibility(View.VISIBLE);
            tv_empty_prompt.setText(prompt);
        }
    }


}
