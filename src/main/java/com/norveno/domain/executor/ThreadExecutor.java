package com.norveno.domain.executor;

import java.util.concurrent.Executor;

/**
 * Executor that runs use cases on a thread other than the main thread.
 */
public interface ThreadExecutor extends Executor {}
