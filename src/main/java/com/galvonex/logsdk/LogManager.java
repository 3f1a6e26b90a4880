/*
 * Formats log lines and hands the ones that pass the tag filter to the shared file writer, which
 * appends them on its own thread. A lazily created singleton holds one LogFilter and the
 * WriteFileManger singleton. writeLog checks the filter, prefixes a timestamp, the tag and the
 * rule, then queues the line. deleteLogFile removes the log file under the writer's lock.
 */
package com.galvonex.logsdk;

import android.text.TextUtils;

import com.galvonex.logsdk.core.WriteFileManger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 对日志进行收集到文件，统一管理
 */
public class LogManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LogManager instance = null;
    private WriteFileManger mWriteFileManger = null;
    private LogFilter logFilter = new LogFilter();

    private LogManager() {
        //初始化写入文件管理类
        mWriteFileManger = WriteFileManger.getInstance();
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将通过过滤的日志写入文件
     *
     * @param log     完整日志
     * @param tagRule 日志前缀
     * @return 是否通过过滤
     */
    public boolean writeLog(String log, String tagRule, String tag) {
        // A tag the filter rejects returns false and nothing is queued.
        if (logFilter != null && !logFilter.filterLogTag(tag)) {
            return false;
        }
        String logTag = TextUtils.isEmpty(tagRule) ? "" : tagRule;
        // An empty rule still keeps both of its spaces: tag "voice", no rule and log "start" give
        // the time, " voice  start", then a newline.
        String content = getTime() + " " + tag + " " + logTag + " " + log + "\n";
        // Returns at once, because the write happens later on the writer thread, so true means
        // queued, not yet written.
        mWriteFileManger.writeBySingleThread(content);
        return true;
    }

    /**
     * 拼接sdk日志，不写入文件
     *
     * @param log
     * @param rule
     * @return 是否通过过滤
     */
    public boolean writeSdkLog(String log, String rule, String tag) {
        if (logFilter != null && !logFilter.filterLogTag(tag)) {
            return false;
        }
        String ruleContent = TextUtils.isEmpty(rule) ? "" : rule;
        String sdkLog = getTime() + " " + tag + " " + ruleContent + " " + log + "\n";
        return true;
    }

    /**
     * 删除所有日志文件
     *
     * @return 是否删除
     */
    public boolean deleteLogFile() {
        return mWriteFileManger.deleteFile();
    }

    public void setLogFilter(String filterTag) {
        logFilter.setFilter(filterTag);
    }

    private String getTime() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and none is
        // shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }
}
