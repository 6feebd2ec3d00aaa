/*
 * Carries the words TextView that HotWordsAdapter fills for each row.
 */
package com.selnoria.adapter;

import android.widget.TextView;

class ViewHolder{
	 TextView words;
}
