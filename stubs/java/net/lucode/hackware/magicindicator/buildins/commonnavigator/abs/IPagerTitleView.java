// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): one title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    // leavePercent 0 = still selected, 1 = fully left
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    // enterPercent 0 = not yet entered, 1 = fully selected
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
