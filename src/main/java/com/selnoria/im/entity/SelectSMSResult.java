package com.selnoria.im.entity;

/**
 * Reply of selectSMSOffLineInfo; only code and message are read.
 */
public class SelectSMSResult extends Result {
}
