/*
 * Builds the load-action parameters that loaders receive: a mark naming the kind of load, an
 * optional DataLoadCallback, and for paged loads a start and a count. The static factories fill
 * these in, and callers read the public fields directly.
 */
package com.jalsaria.kongkong.framework.data.base;

public class DataProxy {
    public enum LoadActonMark {
        LOAD,
        RETRY,
        REFRESH,
        REFRESH_AUTO,
        LOAD_MORE,
        REFRESH_ITEM
    }

    public static PagedLoadParameter createPagedParameter(LoadActonMark actonMark, long start, int count) {
        return new PagedLoadParameter(actonMark, start, count, null);
    }


    /**
     * Reuses the paged shape for single-id loads: the id goes into start and count is set to -1.
     */
    public static PagedLoadParameter createIdParameter(LoadActonMark actonMark, long id) {
        return new PagedLoadParameter(actonMark, id, -1, null);
    }

    public static LoadActionParameter createLoadParameter(LoadActonMark actonMark) {
        return new LoadActionParameter(actonMark, null);
    }

    public static LoadActionParameter createLoadParameterWithCallback(LoadActonMark actonMark, DataLoadCallback callback) {
        return new LoadActionParameter(actonMark, callback);
    }

    public static class LoadActionParameter<C extends DataLoadCallback> {
        public LoadActonMark actonMark;
        public C dataLoadCallback;

        public LoadActionParameter(LoadActonMark actonMark, C dataLoadCallback) {
            this.actonMark = actonMark;
            this.dataLoadCallback = dataLoadCallback;
        }

        @Override
        public String toString() {
            return "LoadActionParameter{" +
                    "actonMark=" + actonMark +
                    ", dataLoadCallback=" + dataLoadCallback +
                    '}';
        }
    }

    public static class PagedLoadParameter<C extends DataLoadCallback> extends LoadActionParameter {

        public long start;
        public int count;

        public PagedLoadParameter(LoadActonMark actonMark, long start, int count, C dataLoadCallback) {
            super(actonMark, dataLoadCallback);
            this.start = start;
            this.count = count;
        }

        /**
         * Equality compares only start and count and ignores the action mark and callback, so a
         * LOAD and a REFRESH of the same page are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PagedLoadParameter that = (PagedLoadParameter) o;

            if (start != that.start) return false;
            return count == that.count;
        }

        /**
         * Keeps the low 32 bits of start, which stays consistent with equals because equal
         * parameters share start; for example start 4294967297 hashes to 1.
         */
        @Override
        public int hashCode() {
            return (int) start;
        }
    }

    /**
     * UseCaseProxy calls onComplete when a request yields empty data, not after every success.
     */
    public interface DataLoadCallback<T> {

        void onStart();

        void onSuccess(LoadActionParameter action, T data);

        void onError(LoadActionParameter action, String message, int errorCode);

        void onComplete();
    }
}
