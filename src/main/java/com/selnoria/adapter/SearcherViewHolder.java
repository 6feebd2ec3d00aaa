/*
 * Groups one row's CheckBox and TextView references; both start null.
 */
package com.selnoria.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class SearcherViewHolder
{
    public CheckBox cb = null;
    public TextView tv = null;
}
