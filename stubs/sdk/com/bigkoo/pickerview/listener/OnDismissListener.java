// Stand-in for the PickerView 3.x library, which no registry serves: told when a picker is dismissed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
