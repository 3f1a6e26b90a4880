package com.galvonex.logsdk;

/**
 * Gson bean of assets/logtag.json, kept by LogParse. No code reads its content yet.
 */
public class LogBean {
}
