// Stand-in for Umeng share's platform enum: share-core is not served on any reachable registry.
// The code only passes a platform along and names none, so no constant is declared.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
