/*
 * Holds process-wide URL strings in public static fields, which the static initializer fills once
 * when the class is first used. The chosen mode's branch reads the server root from the
 * "epark.server" system property, falling back to a built-in default, and appends fixed endpoint
 * paths to it.
 */
package com.lanlatro.epark.publics.config;

import com.lanlatro.epark.util.CityNameUtils;

/**
 * description :按环境模式配置各种url
 */

public class UrlConfig {

	public static String baseUrl;     //基本路径
	public static String stdUrl;      // 接口基本路径
	public static String imageUrl;    //图片基本路径
	public static String upClientPath; //上传图片路径
	public static String dataUrl;     //数据基本路径
	public static String upClientUrl; //上传图片全路径


	/*________________________ CONSTANTS ___________________________*/

	/** 标准模式 */
	public static final int MODE_STD = 0;
	/** 标准模式备选 */
	public static final int MODE_STD_ALT = 1;

	/**
	 * These aliases name the two std modes, so code that uses them follows any change to those
	 * constants.
	 */
	public static final int MODE_PRIMARY = MODE_STD;
	public static final int MODE_SECONDARY = MODE_STD_ALT;
	/** fs 模式 */
	public static final int MODE_FS = 2;
	public static final int activeMode;
	public static String hostUrl;  //基本host路径
	static {
		// activeMode is final, so this assignment alone picks the environment. In MODE_FS, dataUrl
		// and upClientUrl are never assigned and stay null.
		activeMode = MODE_FS;
		configure(activeMode);

	}

	/**
	 * 根据需要的环境重新配置所有URL。
	 */
	private static void configure(int mode){
		StringBuilder temp = new StringBuilder();
		// An unknown mode reaches default and leaves every field untouched.
		switch (mode) {
			case MODE_STD:
				/* 设置基本路径 */
				baseUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				// Reads the same property with the same default as baseUrl, so the two match
				// unless the property changes between the reads.
				hostUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				dataUrl = CityNameUtils.buildUrl(temp, baseUrl, "/std/data?");
				upClientUrl = CityNameUtils.buildUrl(temp, hostUrl, "/std/upClient?");
				imageUrl = CityNameUtils.buildUrl(temp, hostUrl, "/std/image?");
				/*接口基本路径*/
				stdUrl = CityNameUtils.buildUrl(temp, baseUrl, "/std/");
				upClientPath = CityNameUtils.buildUrl(temp, hostUrl, "/std/upClient");
				break;

			// Assigns exactly the values of MODE_STD; the two modes differ only in their constant.
			case MODE_STD_ALT:
				/* 设置基本路径 */
				baseUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				hostUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				dataUrl = CityNameUtils.buildUrl(temp, baseUrl, "/std/data?");
				upClientUrl = CityNameUtils.buildUrl(temp, hostUrl, "/std/upClient?");
				imageUrl = CityNameUtils.buildUrl(temp, hostUrl, "/std/image?");
				/*接口基本路径*/
				stdUrl = CityNameUtils.buildUrl(temp, baseUrl, "/std/");
				upClientPath = CityNameUtils.buildUrl(temp, hostUrl,"/std/upClient");
				break;

			// Unlike the std branches, this one assigns neither dataUrl nor upClientUrl, and
			// stdUrl ends in "/system/" rather than "/std/".
			case MODE_FS:
				/* 设置基本路径 */
				baseUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				hostUrl = System.getProperty("epark.server", "http://server.host.example:8070");
				// 图片路径
				imageUrl = CityNameUtils.buildUrl(temp, hostUrl, "/fs/image?");
				// 接口基本路径
				stdUrl = CityNameUtils.buildUrl(temp, baseUrl, "/system/");
				// 上传图片路径
				upClientPath = CityNameUtils.buildUrl(temp, hostUrl,"/fs/upClient");
				break;

			default:
				break;
		}
	}
}
