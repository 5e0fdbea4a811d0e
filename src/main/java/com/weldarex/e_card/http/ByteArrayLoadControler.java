/*
 * Adapts Volley's success and error callbacks for a byte-array request to one LoadListener, adding
 * the request's URL and the caller's action code so a single listener can tell requests apart.
 */
package com.weldarex.e_card.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ByteArrayLoadControler extends AbsLoadControler implements Response.Listener<byte[]>, Response.ErrorListener {

	private LoadListener mOnLoadListener;
	private int mAction = 0;

	public ByteArrayLoadControler(LoadListener requestListener, int action) {
		mOnLoadListener = requestListener;
		mAction = action;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mOnLoadListener.onError(error, getOriginUrl(), mAction);
	}

	@Override
	public void onResponse(byte[] response) {
		mOnLoadListener.onSuccess(response, getOriginUrl(), mAction);
	}
}
