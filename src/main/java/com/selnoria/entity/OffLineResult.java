/*
 * Server reply typed to carry one OffLine page of 线下资金 quotes.
 */
package com.selnoria.entity;

public class OffLineResult extends OtherResult<OffLine> {
}
