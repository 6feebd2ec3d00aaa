/*
 * Server reply typed to carry one Bond2 page of 一级发行 quotes.
 */
package com.selnoria.entity;

public class BondResult2 extends OtherResult<Bond2> {
}
