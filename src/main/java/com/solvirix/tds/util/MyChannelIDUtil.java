/*
 * Maps a channel code string to a short channel name by exact, case-sensitive comparison against a
 * fixed list of codes, one branch per code. Empty input and any code not in the list both yield
 * the same fixed Chinese message instead of a name, so callers cannot tell those two cases apart
 * from the result alone.
 */
package com.solvirix.tds.util;

public class MyChannelIDUtil {
	/**
	 * Every branch assigns id, so the result is never null, and the first matching equals wins;
	 * since the listed codes are distinct, branch order does not change the outcome. Example:
	 * "T00860000014" fails every earlier test and returns "CCTVshaoer".
	 */
	public static String getChannelId(String channleid) {
		String id = null;
		// The empty check runs first, so the equals calls below are reached only for non-empty
		// input.
		if (StringUtils.isEmpty(channleid)) {
			id = "目前暂不支持此频道识别";
		} else if (channleid.equals("T00860731001")) {
			id = "hunan";
		} else if (channleid.equals("T00860021001")) {
			id = "dongfang";
		} else if (channleid.equals("T00860000001")) {
			id = "CCTV1";
		} else if (channleid.equals("T00860000002")) {
			id = "CCTV2";
		} else if (channleid.equals("T00860000003")) {
			id = "CCTV3";
		} else if (channleid.equals("T00860000004")) {
			id = "CCTV4";
		} else if (channleid.equals("T00860000005")) {
			id = "CCTV5";
		} else if (channleid.equals("T00860000006")) {
			id = "CCTV6";
		} else if (channleid.equals("T00860000007")) {
			id = "CCTV7";
		} else if (channleid.equals("T00860000008")) {
			id = "CCTV8";
		} else if (channleid.equals("T00860000009")) {
			id = "CCTV9";
		} else if (channleid.equals("T00860000010")) {
			id = "CCTV10";
		} else if (channleid.equals("T00860000011")) {
			id = "CCTV11";
		} else if (channleid.equals("T00860000012")) {
			id = "CCTV12";
		} else if (channleid.equals("T00860000013")) {
			id = "CCTV13";
		} else if (channleid.equals("T00860000014")) {
			id = "CCTVshaoer";
		} else if (channleid.equals("T00860000015")) {
			id = "CCTVmusic";
		} else if (channleid.equals("T00860010001")) {
			id = "beijing";
		} else if (channleid.equals("T00860022001")) {
			id = "tianjin";
		} else if (channleid.equals("T00860311001")) {
			id = "hebei";
		} else if (channleid.equals("T00860471001")) {
			id = "neimenggu";
		} else if (channleid.equals("T00860351001")) {
			id = "shanxi";
		} else if (channleid.equals("T00860551001")) {
			id = "anhui";
		} else if (channleid.equals("T00860591001")) {
			id = "dongnan";
		} else if (channleid.equals("T00860025001")) {
			id = "jiangsu";
		} else if (channleid.equals("T00860791001")) {
			id = "jiangxi";
		} else if (channleid.equals("T00860571001")) {
			id = "zhejiang";
		} else if (channleid.equals("T00860371001")) {
			id = "henan";
		} else if (channleid.equals("T00860027001")) {
			id = "hubei";
		} else if (channleid.equals("T00860020001")) {
			id = "guangdong";
		} else if (channleid.equals("T00860771001")) {
			id = "guangxi";
		} else if (channleid.equals("T00860898001")) {
			id = "lvyou";
		} else if (channleid.equals("T00860451001")) {
			id = "heilong";
		} else if (channleid.equals("T00860431001")) {
			id = "jilin";
		} else if (channleid.equals("T00860024001")) {
			id = "liaoning";
		} else if (channleid.equals("T00860029001")) {
			id = "sanxi";
		} else if (channleid.equals("T00860931001")) {
			id = "gansu";
		} else if (channleid.equals("T00860023001")) {
			id = "chongqing";
		} else if (channleid.equals("T00860851001")) {
			id = "guizhou";
		} else if (channleid.equals("T00860028001")) {
			id = "sichuan";
		} else if (channleid.equals("T00860871001")) {
			id = "yunnan";
		} else {
			id = "目前暂不支持此频道识别";
		}
		return id;
	}
}
