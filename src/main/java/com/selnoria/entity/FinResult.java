/*
 * Server reply typed to carry one Fin page of 理财 quotes.
 */
package com.selnoria.entity;

public class FinResult extends OtherResult<Fin> {
}
