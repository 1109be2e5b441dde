package com.nordelio.games.common.res;

public class SMSConst {
	/**
	 * State of the last SMS payment: 0 sent, 1 failed, any other value pending. The sender sets
	 * it to pending before it sends.
	 */
	public static int SMS_STATUS = -1;
}
