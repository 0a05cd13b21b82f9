/*
 * Checked exception that carries only a message, for errors raised inside the app.
 */
package com.drarivan.common;

/**
 * 应用内部异常
 */
public class AppException extends Exception {

	public AppException(String msg) {
		super(msg);
	}
}
