/*
 * Receives a load's outcome, bytes or a Volley error, tagged with its URL and action code.
 */
package com.weldarex.e_card.http;

import com.android.volley.VolleyError;

public interface LoadListener {

	void onStart();

	void onSuccess(byte[] response, String requestUrl, int action);

	void onError(VolleyError error, String requestUrl, int action);
}
