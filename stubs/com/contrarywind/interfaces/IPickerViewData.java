// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): it is published only on JCenter,
// which is gone, and is not served on any reachable registry.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
