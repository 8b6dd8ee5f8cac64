/*
 * Holds the statistics service address as one shared public constant.
 */
package com.drarilin.statistic.net;

public class Configure {
	public static final String statisticURL = "http://service.example:8081/stats";

}
