/*
 * Sender name, sender and id, each starting as an empty string.
 */
package com.melvenix.android.domain;

public class FileFilterAuthorInfo {
    public String senderName = "";
    public String sender = "";
    public String id = "";
}
