// Stand-in for the PickerView 3.x library, which no registry serves: called with the view inflated from setLayoutRes.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
