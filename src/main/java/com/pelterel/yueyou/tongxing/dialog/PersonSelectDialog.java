/*
 * Bottom-anchored wheel picker that lets the user choose one string from a list and returns it
 * with its index. getDialog(list, index) stores both in the arguments, and onCreateView reads
 * them, builds the wheel with three visible rows and selects the starting index. The person and
 * personIndex fields follow the wheel each time scrolling settles. The confirm button passes them
 * to the listener and dismisses, while cancel only dismisses.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.PersonArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

public class PersonSelectDialog extends DialogFragment {

    private ArrayList<String> personList;
    /**
     * Together with personIndex, it holds the selection that confirm reports; both change only
     * when a scroll finishes on a valid item.
     */
    private String person;
    private WheelView wv_person;
    private PersonArrayWheelAdapter personArrayWheelAdapter;
    private int personIndex = 0;
    private OnClickListenerInterface onClickListenerInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_person_number, null);

        view.findViewById(R.id.tv_person_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm skips the callback when no listener is set, but the dialog closes either
                // way.
                if (onClickListenerInterface != null && person != null) {
                    onClickListenerInterface.confirm(person, personIndex);
                }
                dismiss();
            }
        });

        view.findViewById(R.id.tv_person_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The arguments must come from getDialog, and personIndex must be a valid index into
        // personList or the get call below throws.
        personList = (ArrayList<String>) getArguments().getSerializable("personList");
        personIndex = getArguments().getInt("personIndex");

        wv_person = (WheelView) view.findViewById(R.id.wv_person);
        personArrayWheelAdapter = new PersonArrayWheelAdapter(getActivity(), personList);
        wv_person.setViewAdapter(personArrayWheelAdapter);
        wv_person.setVisibleItems(3);
        wv_person.setCurrentItem(personIndex);
        // Seeds the selection so that confirming without scrolling returns the starting item.
        person = personList.get(personIndex);
        // Tells the adapter which row starts as current so it can style that row.
        personArrayWheelAdapter.setCurrentIndex(personIndex);
        wv_person.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // An index outside the list leaves the previous selection unchanged.
                int newValue = wheel.getCurrentItem();
                if (newValue >= 0 && newValue < personList.size()) {
                    person = personList.get(newValue);
                    personIndex = newValue;
                    if (personArrayWheelAdapter != null) {
                        String currentText = personArrayWheelAdapter.getItemText(wv_person.getCurrentItem()).toString();
                        // Passes the text of the wheel's current item and the adapter to
                        // Tools.setTextViewSize after each settled scroll.
                        Tools.setTextViewSize(currentText, personArrayWheelAdapter);
                    }
                }
            }
        });
        return view;
    }


    public static PersonSelectDialog getDialog(ArrayList<String> personList, int personIndex) {
        PersonSelectDialog dialog = new PersonSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personList", personList);
        bundle.putInt("personIndex", personIndex);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full display width, keeps its height and pins it to the
        // bottom center.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface OnClickListenerInterface {
        void confirm(String person, int index);
    }


    public void setOnClicklistener(OnClickListenerInterface clickListenerInterface) {
        onClickListenerInterface = clickListenerInterface;
    }

}
