/*
 * Lets a caller cancel a request it started without holding the request.
 */
package com.weldarex.e_card.http;

public interface LoadControler {
	void cancel();
}
