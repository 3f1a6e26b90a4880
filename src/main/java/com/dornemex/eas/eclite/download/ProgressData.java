package com.dornemex.eas.eclite.download;

/**
 * 任务进度: 已完成量和总量
 */
public class ProgressData {

    private final long current;
    private final long total;

    private ProgressData(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    /**
     * The builder can be reused: set() overwrites both values, and each create() copies them into
     * a new immutable ProgressData.
     */
    public static class ProgressDataBuilder {
        private long current;
        private long total;

        public void set(long current, long total) {
            this.current = current;
            this.total = total;
        }

        public ProgressData create() {
            return new ProgressData(current, total);
        }
    }
}
