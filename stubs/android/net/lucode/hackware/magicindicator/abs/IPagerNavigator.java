// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.abs.IPagerNavigator
// (JitPack-only library, not served).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it gets the pager's movements and its own attach/detach. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The navigator was put into a MagicIndicator: build its views. */
    void onAttachToMagicIndicator();

    /** The navigator was taken out of its MagicIndicator. */
    void onDetachFromMagicIndicator();

    /** The titles changed: build the views again. */
    void notifyDataSetChanged();
}
