/*
 * Stand-in for MagicIndicator's IPagerIndicator: marks the selected one of the titles.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
