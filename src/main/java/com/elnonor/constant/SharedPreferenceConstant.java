/*
 * Holds the name of the shared preferences file the app reads and writes.
 */
package com.elnonor.constant;

public class SharedPreferenceConstant {

    public static final String PREFERENCE_NAME = "zhimaiquan";//SP文件名
}
