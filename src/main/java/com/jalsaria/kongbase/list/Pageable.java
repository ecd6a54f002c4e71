package com.jalsaria.kongbase.list;

/**
 * Interface pairing a boolean canLoadMore check with a loadMore action.
 */
public interface Pageable {
    boolean canLoadMore();
    void loadMore();
}
