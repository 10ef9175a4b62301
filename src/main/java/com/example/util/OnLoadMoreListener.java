/*
 * A callback interface with a single method, onLoadMore, that takes no arguments and returns
 * nothing.
 */
package com.example.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
