package com.weldarex.e_card.http;

import com.android.volley.VolleyError;

public interface LoadListener {

	void onStart();

	/**
	 * action is the caller's code, passed back unchanged with the URL.
	 */
	void onSuccess(byte[] arg0, String requestUrl, int action);

	void onError(VolleyError arg0, String requestUrl, int action);
}
