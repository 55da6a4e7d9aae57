// Stand-in for Android-skin-support (skin.support:skin-support): it is published only on JCenter, which is
// gone, and is not served on any reachable registry. It keeps the name of the skin last loaded; the
// app's resources are not re-skinned.
package skin.support;

import android.app.Application;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    public static final int SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN = 2;

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String curSkinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return INSTANCE;
    }

    public void loadSkin(String skinName, int strategy) {
        curSkinName = skinName;
    }

    public String getCurSkinName() {
        return curSkinName;
    }
}
