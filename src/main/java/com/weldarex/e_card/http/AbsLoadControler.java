/*
 * Holds the Volley request a controller is tied to, so cancel and getOriginUrl can act on it once
 * bindRequest has run.
 */
package com.weldarex.e_card.http;

import com.android.volley.Request;

class AbsLoadControler implements LoadControler {

	protected Request<?> mRequest;

	public void bindRequest(Request<?> request) {
		this.mRequest = request;
	}

	@Override
	public void cancel() {
		if (mRequest != null) {
			mRequest.cancel();
		}
	}

	protected String getOriginUrl() {
		return mRequest.getUrl();
	}
}
