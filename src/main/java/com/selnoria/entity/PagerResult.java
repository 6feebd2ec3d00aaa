/*
 * Server reply typed to carry one Pager page of 票据 quotes.
 */
package com.selnoria.entity;

public class PagerResult extends OtherResult<Pager> {
}
