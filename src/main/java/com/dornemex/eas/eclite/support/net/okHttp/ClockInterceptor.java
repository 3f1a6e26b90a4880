/*
 * Runs after each call proceeds: it parses the response's Date header to epoch milliseconds and,
 * if that strays more than FREQ_DIFF from the stored server time, saves that time and the
 * local-minus-server offset in AppPrefs, then returns the response unchanged.
 */
package com.dornemex.eas.eclite.support.net.okHttp;

import com.melvenix.android.data.prefs.AppPrefs;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ClockInterceptor implements Interceptor {
    private static final String TAG = "ClockInterceptor";
    //与已记录的服务器时间相差超过10s才更新
    private static final long FREQ_DIFF = 10000L;
    private static final SimpleDateFormat SDF =
            new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response resp = chain.proceed(chain.request());

        try {
            String date = resp.header("Date");
            if (date != null) {
                long serverTime;
                // SimpleDateFormat is not thread-safe, and this static instance is shared by all
                // concurrent calls, so parsing locks on it.
                synchronized (SDF) {
                    serverTime = SDF.parse(date).getTime();
                }
                // Example: stored 100000 and header 108000 differ by 8000, so nothing changes; at
                // 112000 the gap is 12000, so both values are rewritten.
                if (Math.abs(serverTime - AppPrefs.getServerClockTime()) > FREQ_DIFF) {
                    AppPrefs.setServerClockTime(serverTime);
                    AppPrefs.setDiffTimeFromServer(new Date().getTime()
                            - serverTime);
                }
            }
        } catch (ParseException e) {

        }
        return resp;
    }
}
