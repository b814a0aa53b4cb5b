/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.utils;

/** The SDK's log switch. */
public class Log {
    public static boolean LOG = true;
}
