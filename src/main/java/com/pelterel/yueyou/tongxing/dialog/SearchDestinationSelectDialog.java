/*
 * Shows a bottom-anchored dialog for picking a destination from a grid, narrowed by a search box.
 * getDialog places the caller's list in the arguments. onCreateView shows that list in the grid
 * and copies it into hotCity behind an extra leading entry. On each text change, the text watcher
 * rebuilds destinationList from hotCity. Tapping a cell passes the entry at that position in the
 * current destinationList to the listener set by setOnClicklistener, then closes the dialog.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.SearchDestinationAdapter;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.view.MyGridView;

import java.util.ArrayList;

public class SearchDestinationSelectDialog extends DialogFragment {

    /**
     * Starts as the list from the arguments and then holds the current filtered results; the click
     * handler indexes into it.
     */
    private ArrayList<String> destinationList;
    /**
     * Master list: the leading entry followed by each original destination passed through
     * Tools.getTextData. Every filter starts from it.
     */
    private ArrayList<String> hotCity;
    private EditText et_search_destination;
    private String destination;
    private MyGridView mgv_search_destination;
    private LinearLayout ll_empty_search_city;
    private SearchDestinationAdapter searchDestinationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_search_destination, null);

        view.findViewById(R.id.tv_search_destination_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_search_destination = (EditText) view.findViewById(R.id.et_search_destination);
        // Unchecked cast of the Serializable stored by getDialog, so the arguments must come from
        // getDialog.
        destinationList = (ArrayList<String>) getArguments().getSerializable("destinationList");
        hotCity = new ArrayList<>();
        hotCity.clear();
        // The grid starts without this entry; it appears only once the search text has been
        // emptied.
        hotCity.add("全部");
        for (int i = 0; i < destinationList.size(); i++) {
            hotCity.add(Tools.getTextData(destinationList.get(i)));
        }
        mgv_search_destination = (MyGridView) view.findViewById(R.id.mgv_search_destination);
        ll_empty_search_city = (LinearLayout) view.findViewById(R.id.ll_empty_search_city);
        // The adapter first shows the argument list itself, so hotCity has one more element than
        // the grid at this point.
        searchDestinationAdapter = new SearchDestinationAdapter(getActivity(), destinationList);
        mgv_search_destination.setAdapter(searchDestinationAdapter);
        mgv_search_destination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while nothing is listed.
                if (destinationList == null || destinationList.size() <= 0)
                    return;
                // A recreated dialog has no listener until setOnClicklistener is called again, so
                // the pick then only closes it.
                if (onClickListenerInterface != null)
                    onClickListenerInterface.confirm(destinationList.get(position));
                dismiss();
            }
        });
        //监听搜索框的文字变化
        et_search_destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing matters for the empty-text branch, which refills this same list object;
                // the other branch replaces the field with a new list.
                destinationList.clear();
                if (TextUtils.isEmpty(s.toString())) {
                    // Removes an entry when it equals the next one, and this changes hotCity
                    // permanently. For example, [A, B, B, C] becomes [A, B, C], while a run of
                    // three equal entries is left with two, because the index still advances after
                    // a removal.
                    for (int i = 0; i < hotCity.size(); i++) {
                        if (i + 1 < hotCity.size()) {
                            if (hotCity.get(i).equals(hotCity.get(i + 1)))
                                hotCity.remove(i);
                        }
                    }
                    for (int i = 0; i < hotCity.size(); i++) {
                        destinationList.add(hotCity.get(i));
                    }
                    DebugUtility.showLog("destinationList==" + destinationList.toString());
                    mgv_search_destination.setVisibility(View.VISIBLE);
                    ll_empty_search_city.setVisibility(View.GONE);
                    searchDestinationAdapter.updateListView(destinationList);
                } else {
                    // For non-empty text, Tools.getDataByCity picks entries from hotCity, and its
                    // result becomes the new destinationList.
                    destinationList = Tools.getDataByCity(hotCity, s.toString());
                    DebugUtility.showLog("destinationList==" + destinationList.toString());
                    // An empty result hides the grid and shows the empty-state layout, and the
                    // adapter keeps its previous list.
                    if (destinationList.size() > 0) {
                        mgv_search_destination.setVisibility(View.VISIBLE);
                        ll_empty_search_city.setVisibility(View.GONE);
                        searchDestinationAdapter.updateListView(destinationList);
                    } else {
                        mgv_search_destination.setVisibility(View.GONE);
                        ll_empty_search_city.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); //获取输入法打开状态
        boolean isOpen = imm.isActive();
        //如果软键盘是弹出的状态，Dialog全屏显示，如果不是弹出状态就设置成默认的大小
        if (isOpen) {
            WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
            wl.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            wl.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            getDialog().getWindow().setAttributes(wl);
        } else {
            WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
            wl.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Reads the current height back, so in this branch only the width changes.
            wl.height = getDialog().getWindow().getAttributes().height;
            getDialog().getWindow().setAttributes(wl);
        }
        return view;
    }

    /**
     * Use this instead of the constructor, so the arguments bundle exists when onCreateView reads
     * it.
     */
    public static SearchDestinationSelectDialog getDialog(ArrayList<String> destinationList) {
        SearchDestinationSelectDialog dialog = new SearchDestinationSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("destinationList", destinationList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Applied each time the dialog starts. It keeps whatever height is in the window
        // attributes, including the full height set in onCreateView when the keyboard was active.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height); //不设height就用内容的高度
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the default behaviour: the filtered list and the listener are not saved.
        super.onSaveInstanceState(outState);
    }

    /**
     * 实现一个OnClickListener接口
     */
    private OnClickListenerInterface onClickListenerInterface;

    /**
     * Receives the tapped destination string.
     */
    public interface OnClickListenerInterface {
        void confirm(String destination);
    }

    /**
     * Must be called on each new instance; without it, a tap only closes the dialog.
     */
    public void setOnClicklistener(OnClickListenerInterface clickListenerInterface) {
        onClickListenerInterface = clickListenerInterface;
    }
}
