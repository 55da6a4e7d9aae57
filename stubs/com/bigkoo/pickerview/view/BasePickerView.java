// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
// The wheels are replaced by platform dialogs; whether back cancels is kept.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;

public abstract class BasePickerView {
    protected final Context context;
    private boolean keyBackCancelable = true;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected abstract Dialog createDialog();

    public void setKeyBackCancelable(boolean isCancelable) {
        keyBackCancelable = isCancelable;
    }

    public void show(boolean withAnim) {
        Dialog dialog = createDialog();
        dialog.setCancelable(keyBackCancelable);
        dialog.show();
    }
}
