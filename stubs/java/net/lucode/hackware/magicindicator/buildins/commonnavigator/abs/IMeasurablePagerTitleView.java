// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title that knows where its text sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    // left edge of the content, in the parent's coordinates
    int getContentLeft();

    // right edge of the content, in the parent's coordinates
    int getContentRight();
}
