/*
 * Grid spacing decoration with the given span count and spacing, passing true as the base class's
 * third argument.
 */
package com.jalsaria.kongkong.fragment.home;

import com.jalsaria.kongbase.list.GridSpacingItemDecoration;

/**
 * Even spacing around the recommendation grid's cards.
 */
class SpacingDecoration extends GridSpacingItemDecoration {
    SpacingDecoration(FollowingsFragment fragment, int spanCount, int spacing) {
        super(spanCount, spacing, true);
    }
}
