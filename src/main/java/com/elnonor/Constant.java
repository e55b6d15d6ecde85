/*
 * Holds the log tag that ArchiverManager passes to every Log.d call.
 */
package com.elnonor;

public class Constant {

	public static final String TAG = "XiaokeBao";

}
