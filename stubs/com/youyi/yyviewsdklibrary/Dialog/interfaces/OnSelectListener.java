/** Replacement for the maker's view library (not served by any registry): callback for a popup list choice. */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
