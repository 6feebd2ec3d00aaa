package com.selnoria.im.entity;

/**
 * Reply of updateContactNick: code and message only.
 */
public class UpdateNoteResult extends Result {
}
