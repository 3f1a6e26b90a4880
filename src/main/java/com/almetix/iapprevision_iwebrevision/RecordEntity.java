/*
 * Plain mutable record for one history entry: id, subject, author, time and file type, each a
 * String with a getter and a setter and no validation.
 */
package com.almetix.iapprevision_iwebrevision;

/**
 *
 * 历史记录实体类
 *
 */
public class RecordEntity {
    /**记录ID*/
    private String recordId;
    /**主题*/
    private String subject;
    /**提交人*/
    private String author;
    /**提交时间*/
    private String time;
    /**文件类型*/
    private String type;


    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public RecordEntity(){

    }
    /**
     * Does not set type, which stays null until setType is called.
     */
    public RecordEntity(String recordId, String subject, String author, String time) {
        this.recordId = recordId;
        this.subject = subject;
        this.author = author;
        this.time = time;
    }


    /**
     * 获取记录ID
     *
     * @return
     */
    public String getRecordId() {
        return recordId;
    }


    /**
     * 获取主题
     *
     * @return
     */
    public String getSubject() {
        return subject;
    }


    /**
     * 获取提交人
     *
     * @return
     */
    public String getAuthor() {
        return author;
    }


    /**
     * 获取提交时间
     *
     * @return
     */
    public String getTime() {
        return time;
    }

    /**
     * 获取文件类型
     * @return
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
