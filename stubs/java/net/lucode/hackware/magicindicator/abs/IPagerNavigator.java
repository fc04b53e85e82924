// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the navigator a MagicIndicator hosts.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator forwards the pager's page changes to.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    // 适配器数据变化后重建
    void notifyDataSetChanged();
}
