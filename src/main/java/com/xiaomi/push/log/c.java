/*
 * Runs a two-step job for the enclosing b. In b(), it creates an external ".logcache" folder and
 * stores the File returned by a in field a. In c(), it queues that file onto h.a and then calls
 * h.a(0L).
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    final b h;
    final int b_3;
    final Date c_3;
    final Date d;
    final String e;
    final String f;
    final boolean g;
    File a;

    c(
            b outer, int keepDays, Date startDate, Date endDate,
            String tag, String description,
            boolean uploadNow
    ) {
        outer.super();
        this.h = outer;
        this.b_3 = keepDays;
        this.c_3 = startDate;
        this.d = endDate;
        this.e = tag;
        this.f = description;
        this.g = uploadNow;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                //写日志到存储卡
                File cacheFolder = new File(h.b_3.getExternalFilesDir(null) + "/.logcache");
                cacheFolder.mkdirs();

                // mkdirs may fail; checking isDirectory keeps the next steps from running without
                // the folder.
                if (cacheFolder.isDirectory()) {
                    a zipper = new a();
                    zipper.a(b_3);
                    this.a = zipper.a(h.b_3, c_3, d, cacheFolder);
                }
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void c() {
        if (a != null && a.exists()) {
            // A NullPointerException in b() leaves a null, so nothing is queued, but h.a(0L) below
            // still runs.
            h.a.add(h.new c(e, f, a, g));
        }

        h.a(0L);
    }
}
