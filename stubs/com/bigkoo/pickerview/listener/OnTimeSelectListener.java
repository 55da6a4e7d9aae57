// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
