// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator): it is published only on JitPack and
// is not served on any reachable registry.
// The indicator is told which title is selected; CommonNavigator holds the titles it is drawn under.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
