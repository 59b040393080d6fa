/*
 * Hands out shared thread pools created lazily on first request: 3 threads for network, 5 for CPU
 * work, 2 for I/O, and one thread per name. Each getter locks its own object, so a pool is built
 * once. ManagedPool builds its ThreadPoolExecutor on the first execute and builds a new one after
 * a shutdown, so a pool that was handed out stays usable. Pools are never removed once created.
 */
package com.obtarex.driver.common.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程组
 *
 */
public class ThreadPools {

	/**
	 * The default pool is just the named pool under this key, so getPool with this string returns
	 * the same pool as getDefaultPool.
	 */
	public static final String DEFAULT_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

	/**
	 * cpu线程
	 */
	private static ManagedPool cpuPool = null;
    /**
     * One lock per pool, so building one pool never waits on another.
     */
    private static Object cpuLock = new Object();


	private static ManagedPool ioPool = null;
    private static Object ioLock = new Object();


    /**
     * 网络
     */
    private static ManagedPool networkPool = null;
    private static Object networkLock = new Object();


    /**
     * 具名线程池列表.
     */
    private static Map<String, ManagedPool> namedPools = new HashMap<String, ManagedPool>();
    private static Object namedPoolsLock = new Object();


    /**
     * 网络线程.
     */
    public static ManagedPool getNetworkPool() {
    	synchronized(networkLock) {
    		if (networkPool == null) {
    			// Core and max are equal and the queue is unbounded, so extra tasks wait in the
    			// queue and the 5 ms keep-alive never ends a thread.
    			networkPool = new ManagedPool(3, 3, 5);
    		}

    		return networkPool;
    	}
    }

    public static ManagedPool getCpuPool() {
    	synchronized(cpuLock) {
    		if (cpuPool == null) {
    			cpuPool = new ManagedPool(5, 5, 5);
    		}

    		return cpuPool;
    	}
    }


    /**
     * 文件读写线程.
     */
    public static ManagedPool getIoPool() {

    	synchronized(ioLock) {
    		if (ioPool == null) {
    			ioPool = new ManagedPool(2, 2, 5);
    		}

    		return ioPool;
    	}
    }







    /**
     * 默认操作线程.
     */
    public static ManagedPool getDefaultPool() {
    	return getPool(DEFAULT_POOL_NAME);
    }



    /**
     * 具名线程.
     */
    public static ManagedPool getPool(String name) {
    	synchronized(namedPoolsLock) {
            ManagedPool pool = namedPools.get(name);

            if (pool == null) {
                // One thread per name: tasks given the same name run one at a time, in the order
                // they were submitted.
                pool = new ManagedPool(1, 1, 5);
                namedPools.put(name, pool);
            }

            return pool;
    	}
    }



    /**
     * 线程池.
     *
     */
    public static class ManagedPool {

        private ThreadPoolExecutor executor;

        private int corePoolSize = 0;
        private int maxPoolSize = 0;
        private long keepAliveMillis = 0;

        private ManagedPool(int core, int max, long keepAliveMillis) {
            this.corePoolSize = core;
            this.maxPoolSize = max;
            this.keepAliveMillis = keepAliveMillis;
        }
        public synchronized void execute(Runnable command) {
            if (command != null) {
            	// A null command is ignored. After shutdown or shutdownNow, the next execute
            	// starts a fresh executor with an empty queue; the check and the submission both
            	// run under the pool's lock.
            	if (executor == null || executor.isShutdown()) {
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }

            	executor.execute(command);
            }
        }

        /**
         * 移除
         */
        public synchronized void remove(Runnable command) {
        	// True while running, or shut down with threads still finishing; only queued tasks can
        	// be removed, and a task that is already running is not affected.
        	if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
        		executor.getQueue().remove(command);
        	}
        }

        /**
         * 是否包含
         */
        public synchronized boolean contains(Runnable command) {
        	if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
        		return executor.getQueue().contains(command);
        	}
        	return false;
        }



        /**
         * 关闭线程组
         */
        public void shutdown() {
        	// Both shutdown methods call shutdownNow, so queued tasks are dropped and running
        	// threads interrupted; unlike shutdownNow, this one takes no lock.
        	if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
	            executor.shutdownNow();
	        }
        }


        /**
         * 关闭线程组（同步）
         */
        public synchronized void shutdownNow() {
        	if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
	            executor.shutdownNow();
	        }
        }
    }
}
