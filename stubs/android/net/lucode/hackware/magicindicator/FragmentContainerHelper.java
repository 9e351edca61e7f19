// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.FragmentContainerHelper
// (JitPack-only library, not served). Only its position helper is called here.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    private FragmentContainerHelper() {
    }

    /**
     * The position of title index. An index before the first or after the last title gets a
     * position made up by repeating the nearest title's width outward, so an indicator can move
     * past the ends. Without any positions yet, an empty (all zero) position.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return new PositionData();
        }
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = positionDataList.get(0);
            offset = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            offset = index - positionDataList.size() + 1;
        }
        int shift = offset * reference.width();
        PositionData result = new PositionData();
        result.mLeft = reference.mLeft + shift;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + shift;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + shift;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + shift;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
