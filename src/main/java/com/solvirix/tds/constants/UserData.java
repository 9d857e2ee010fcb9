/*
 * Process-wide static login flags and one shared video detail record.
 */
package com.solvirix.tds.constants;

import com.solvirix.tds.entitys.VideoDetailsInfo;

public class UserData {

    public static boolean loginStatue = false;

    public static VideoDetailsInfo sameVideoDetailsInfo;

    public static boolean loginStatueEM = false;

}
