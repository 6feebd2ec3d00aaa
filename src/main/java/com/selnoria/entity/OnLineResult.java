/*
 * Server reply typed to carry one OnLine page of 线上资金 quotes.
 */
package com.selnoria.entity;

public class OnLineResult extends OtherResult<OnLine> {
}
