// Stand-in for MagicIndicator's IMeasurablePagerTitleView: a title that reports where its text
// lies (in the coordinates of its parent), so indicators can wrap the text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
