// ShareSDK stand-in (stubs/): the base of a statistics record: its time, the key its content is
// encrypted with, and the limits a sender reads.
package cn.sharesdk.framework.statistics.event;

public abstract class StatisticsBase {
    public long timestamp = System.currentTimeMillis();
    /** The key (its first 16 characters) that encrypts the record's content. */
    public String encryptKey;
    public String rawExtra;

    protected abstract void setSendTime(long time);

    protected abstract String getCategory();

    protected abstract int getTimeout();

    protected abstract int getMaxCount();

    protected abstract long getCount();

    protected abstract long getTime();

    protected abstract void increaseCount();

    @Override
    public String toString() {
        return String.valueOf(timestamp);
    }
}
