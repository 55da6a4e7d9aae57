// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
// Only the selected option shapes the stand-in's list dialog; the look of the wheels is not kept.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int option1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only option1 is kept and option2 is ignored, whereas the library's builder stores both
     * selections.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        return this;
    }

    /**
     * This and the other look setters return the builder without effect, while the library applies
     * each one to the wheels.
     */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) { return this; }

    public OptionsPickerBuilder setDividerColor(int dividerColor) { return this; }

    public OptionsPickerBuilder setBgColor(int bgColor) { return this; }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) { return this; }

    public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) { return this; }

    public OptionsPickerBuilder setTitleColor(int textColorTitle) { return this; }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) { return this; }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) { return this; }

    public OptionsPickerBuilder setTextColorOut(int textColorOut) { return this; }

    public OptionsPickerBuilder setItemVisibleCount(int count) { return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) { return this; }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }

    public OptionsPickerBuilder isDialog(boolean isDialog) { return this; }

    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) { return this; }

    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) { return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, option1);
    }
}
