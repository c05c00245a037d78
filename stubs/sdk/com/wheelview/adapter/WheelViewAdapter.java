// Stand-in for the wheel view library, which no registry serves: the adapter type WheelView.setViewAdapter takes.
package com.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view showing item index; convertView is an earlier view of this adapter to reuse, or null. */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
