/*
 * Callback that fills in the SwipeMenu it is handed on each create call.
 */
package com.selnoria.customview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
