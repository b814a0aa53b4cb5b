/* Stand-in for the Umeng social SDK (not served by any registry): only the members this project calls. */
package com.umeng.socialize.media;

public class GooglePlusShareContent extends BaseShareContent {
}
