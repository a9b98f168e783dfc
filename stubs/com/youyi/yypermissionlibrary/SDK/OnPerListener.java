package com.youyi.yypermissionlibrary.SDK;

/** Replacement for the maker's permission library (not served by any registry): the answer to a permission request. */
public interface OnPerListener {
    void result(boolean granted, String des);
}
