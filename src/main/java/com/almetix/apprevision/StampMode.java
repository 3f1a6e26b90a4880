package com.almetix.apprevision;

/*
 * 添加时间章的模式
 * IMGTEXT  图章+文本
 * IMGNULL  图章+空文本
 * NULLTEXT 空图章+文本
 * TEXTTEXT 空图章+空文本
 * */
public enum StampMode {IMGTEXT,TEXTTEXT,NULLTEXT,IMGNULL}
