package com.jalsaria.kongbase.data;

import android.support.v4.util.Pair;

/**
 * Feed item made of two images. Pair stores both as passed, so either may be null.
 */
public class AdItemPairPic extends Pair<BxImage, BxImage> implements IAdItem {
    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public AdItemPairPic(BxImage first, BxImage second) {
        super(first, second);
    }
}
