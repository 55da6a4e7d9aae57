// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
// The options are shown as a single-choice list dialog (the selected option checked); the picked
// index is reported to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectedOption;
    private List<? extends T> items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectedOption) {
        super(context);
        this.listener = listener;
        this.selectedOption = selectedOption;
    }

    public void setPicker(List<? extends T> optionsItems) {
        items = optionsItems;
    }

    @Override
    protected Dialog createDialog() {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return new AlertDialog.Builder(context).setSingleChoiceItems(texts, selectedOption, (dialog, which) -> {
            dialog.dismiss();
            listener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
        }).create();
    }
}
