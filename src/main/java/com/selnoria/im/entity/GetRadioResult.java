package com.selnoria.im.entity;

/**
 * Reply of broadcastTimes; only code and message are read.
 */
public class GetRadioResult extends Result {
}
