package com.ixriza.sdk.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    // Get device info failed to fetch, use default.
    public static final int DEVICEINFO_UNKNOWN = -1;
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private static volatile ExecutorService COMPUTATION;
    private static volatile ExecutorService IO;
    private static final AtomicInteger threadNumber = new AtomicInteger(1);
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    private static final int CORE_NUM = getNumberOfCPUCores();
    private static final long THREAD_LIMIT = getMaxThreadsLimit();
    private static int maxPoolSize() {
        return (int) Math.max(CORE_NUM << 2, (long) (THREAD_LIMIT * 0.75));
    }
    public static ExecutorService computationScheduler() {
        if (COMPUTATION == null) {
            synchronized (ThreadPool.class) {
                if (COMPUTATION == null) {
                    COMPUTATION = new ThreadPoolExecutor(CORE_NUM, CORE_NUM, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), new DefaultFactory("IxrizaBase-computation"));
                }
            }
        }
        return COMPUTATION;
    }
    private static int getCoresFromCPUFileList() {
        return new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
    }
    /**
     * Reads the number of cores from a file whose first line has the format "0-N".
     *
     * @param fileLocation path of the file to read.
     * @return N + 1, or DEVICEINFO_UNKNOWN if the file can't be read or parsed.
     */
    private static int getCoresFromFileInfo(String fileLocation) {
        InputStream is = null;
        try {
            is = new FileInputStream(fileLocation);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return DEVICEINFO_UNKNOWN;
    }
    /*package*/ static int getCoresFromFileString(String str) {
        // Check if the string is in the format "0-N" and parse N, else fail.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }
    public static long getMaxProcessesLimits() {
        InputStream is = null;
        long maxProcesses = DEVICEINFO_UNKNOWN;
        try {
            is = Runtime.getRuntime().exec(new String[]{"ulimit", "-a"}).getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("-u")) {
                    String[] split = line.split(":");
                    if (split != null && split.length > 1) {
                        maxProcesses = Long.parseLong(split[1].trim());
                    }
                    break;
                }
            }
            br.close();
            return maxProcesses;
        } catch (Exception e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
    public static long getMaxThreadsLimit() {
        long processesLimits = getMaxProcessesLimits();
        return processesLimits == DEVICEINFO_UNKNOWN ? DEVICEINFO_UNKNOWN : processesLimits * 2;
    }
    public static int getNumberOfCPUCores() {
        int cores;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");

            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            //Fallback to using CPU_FILTER.
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException | NullPointerException e) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores;
    }
    public static ExecutorService ioScheduler() {
        if (IO == null) {
            synchronized (ThreadPool.class) {
                if (IO == null) {
                    IO = new ThreadPoolExecutor(
                            0,
                            maxPoolSize(),
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new DefaultFactory("IxrizaBase-io"), new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return IO;
    }
    /**
     * Create custom executor service.
     *
     * @param coreSize                  the number of threads to keep in the pool.
     * @param maxSize                   the maximum number of threads allowed to be in the pool.
     * @param keepAliveTime             keep alive time for idle threads above the core size.
     * @param timeUnit                  time unit for keep alive time.
     * @param blockingWorkerQueue       blocking queue to put the Runnable to.
     * @param namePrefix                name prefix for all threads.
     * @param rejectedHandler           handler for rejected tasks, discarding them if null.
     * @return custom executor.
     */
    public static ExecutorService newCustomExecutor(int coreSize, int maxSize,
                                                    long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingWorkerQueue,
                                                    String namePrefix,
                                                    RejectedExecutionHandler rejectedHandler) {
        return new ThreadPoolExecutor(coreSize, maxSize,
                keepAliveTime, timeUnit, blockingWorkerQueue,
                new DefaultFactory(namePrefix),
                rejectedHandler == null ? new ThreadPoolExecutor.DiscardPolicy() : rejectedHandler);
    }
    /**
     * Create executor service with a fixed number of threads.
     *
     * @param namePrefix prefix for all name of the threads.
     * @param fixedSize  number of threads.
     * @return fixed thread pool.
     */
    public static ExecutorService newFixedThreadPool(String namePrefix, int fixedSize) {
        return new ThreadPoolExecutor(
                fixedSize,
                fixedSize,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DefaultFactory(namePrefix));
    }
    /**
     * Create executor service with at most one thread, which is released
     * after being idle for 10 seconds.
     *
     * @param namePrefix prefix for all name of the threads.
     * @return SingleThreadExecutorService.
     */
    public static ExecutorService newInfrequentlyExecutor(String namePrefix) {
        return new ThreadPoolExecutor(0,
                1,
                10L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DefaultFactory(namePrefix));
    }
    /**
     * Create cached executor service limited to maxPoolSize() threads.
     *
     * @param namePrefix               prefix for all name of the threads.
     * @param rejectedHandler          handler for rejected tasks, discarding them if null.
     * @return limited cached thread pool.
     */
    public static ExecutorService newLimitedCachedThreadPool(String namePrefix,
                                                             RejectedExecutionHandler rejectedHandler) {
        return new ThreadPoolExecutor(
                0,
                maxPoolSize(),
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new DefaultFactory(namePrefix),
                rejectedHandler == null ? new ThreadPoolExecutor.DiscardPolicy() : rejectedHandler);
    }
    public static Thread newNamedThread(String namePrefix, Runnable runnable) {
        return new Thread(runnable, namePrefix + '-' + threadNumber.getAndIncrement());
    }
    /**
     * Create a executor service which only runs and consume the one task with
     * only one thread, the caller just need submit the task and all methods are
     * thread-safe inside.
     *
     * @param namePrefix prefix for the name of the thread.
     * @return SingleThreadExecutorService.
     */
    public static ExecutorService newSingleThreadExecutor(String namePrefix) {
        return new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DefaultFactory(namePrefix));
    }
    public static ExecutorService newUnlimitedCachedThreadPool(String namePrefix) {
        return new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new DefaultFactory(namePrefix));
    }
    /**
     * Thread factory naming threads by pool name, pool number and thread number.
     */
    private static class DefaultFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        public DefaultFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix + '-' + poolNumber.getAndIncrement() + "-thread-";
        }
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(group, r, namePrefix + threadNumber.getAndIncrement());
        }
    }
}
