package com.jalsaria.imsdk;

import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A miss in get() returns null at once while loadItem runs on the pool. The value shows up on a
 * later get() only if loadItem stores it with put().
 */
public abstract class PrefetchLruCache<K, V> extends LruCache<K, V> {
	final List<K> pendingKeys = new ArrayList<>();

	private final ThreadPoolExecutor executor;

	public PrefetchLruCache(int i) {
		super(i);
		// Instantiates the queue of Runnables as a PriorityBlockingQueue
		PriorityBlockingQueue<Runnable> mDecodeWorkQueue = new PriorityBlockingQueue<Runnable>(25);

		// Creates a thread factory for the thread pool
		ThreadFactory threadFactory = new ThreadFactory() {

			private final AtomicInteger mInteger = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "ConnectTask #" + mInteger.getAndIncrement());
			}
		};

		// Creates a thread pool manager
		executor = new ThreadPoolExecutor(
				2,
				3,
				1L,
				TimeUnit.SECONDS,
				mDecodeWorkQueue,
				threadFactory);
	}

	@Override
	protected V create(final K key) {
		if (key == null) {
			return null;
		}
		// start to load
		executor.execute(new PriorityTask() {
			@Override
			public void run() {
				fetchAndCache(key);
			}
		});

		return super.create(key);
	}

	private V fetchAndCache(K key) {
		// A key whose load is already running is skipped, so repeated misses don't start duplicate
		// loads.
		if (key == null || isPending(key)) {
			return null;
		}

		markPending(key);
		try {
			return loadItem(key);
		} finally {
			unmarkPending(key);
		}
	}

	private boolean isPending(K key) {
		return pendingKeys != null && pendingKeys.contains(key);
	}

	private void markPending(K key) {
		synchronized (pendingKeys) {
			pendingKeys.add(key);
		}
	}

	private void unmarkPending(K key) {
		synchronized (pendingKeys) {
			pendingKeys.remove(key);
		}
	}

	/**
	 * load item by key, this operation could be expensive
	 * 
	 * @return object loaded, could be null
	 */
	protected abstract V loadItem(K key);
}
