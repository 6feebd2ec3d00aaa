package com.selnoria.im.entity;

/**
 * Reply of getSystemMsgHistory: the system messages, as MessageResult.
 */
public class HistoryResult extends MessageResult {
}
