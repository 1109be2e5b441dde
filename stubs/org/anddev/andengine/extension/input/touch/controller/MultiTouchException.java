// Stands in for AndEngine's MultiTouchException: multitouch is not available on this Android version.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
