/*
 * Wraps another exception and forwards getMessage and toString to it; printStackTrace only writes
 * the wrapped message through LogUtil.debug.
 */
package com.melroto.coushou.util;

public class ExceptionManager extends Exception {

	private static final long serialVersionUID = 1L;
	Exception exception;

	public ExceptionManager(Exception e) {
		this.exception = e;
	}

	public String getMessage() {
		return exception.getMessage();
	}

	public void printStackTrace() {
		LogUtil.debug(this.getMessage());
	}

	public String toString() {
		return exception.toString();
	}

}
