/*
 * Holds fixed build metadata as compile-time constants: package id, build type, debug flag,
 * version code and build date.
 */
package com.evvario.rootcheck;

public final class AppConstants {

	public static final String APPLICATION_ID = "com.evvario.rootcheck";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 1572127;

	public static final String BUILD_DATE = "2022-27-12";

}
