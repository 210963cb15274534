/*
 * Holds one constant: the app's custom JPush message permission name string.
 */
package com.zalrivan.xmgps;

public final class Manifest {
	/**
	 * 定义权限
	 */
	public static final class permission {
		/**
		 * com.zalrivan.xmgps.permission.JPUSH_MESSAGE
		 */
		public static final String JPUSH_MESSAGE = "com.zalrivan.xmgps.permission.JPUSH_MESSAGE";
	}
}
