package com.selnoria.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Constructing a subclass starts the work at once: load() runs on a background thread, and its
 * return value is then passed to result() on the UI thread, which does nothing unless overridden.
 */
public abstract class XmppLoadThread {
	boolean isHint = true;
	ProgressDialog mdialog;

	@SuppressLint("NewApi")
	public XmppLoadThread(Context _mcontext) {
		AsyncTask<Void, Integer, Object> asyncTask = new AsyncTask<Void, Integer, Object>() {

			@Override
			protected void onPreExecute() {
				if (isHint) {
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Runs off the UI thread, so it must not touch views.
				return load();
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					// Anything thrown by result() is printed and swallowed, so it never propagates
					// out of the UI callback.
					result(result);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};

		// Must be called on the UI thread. From API 11 such tasks run one at a time on a shared
		// serial executor.
		asyncTask.execute();
	}

	protected abstract Object load();

	protected void result(Object re) {
	}
}
