/*
 * Reply envelope carrying a single T in data, next to status and msg.
 */
package com.weldarex.e_card.res;

public class CommonResult<T> extends BaseResult {

	private static final long serialVersionUID = -283042288791896637L;

	public T data;

}
