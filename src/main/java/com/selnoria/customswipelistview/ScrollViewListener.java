/*
 * Callback receiving a PullableScrollView's new and previous scroll offsets.
 */
package com.selnoria.customswipelistview;

import com.selnoria.customview.PullableScrollView;

public interface ScrollViewListener 
{
  void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
}
