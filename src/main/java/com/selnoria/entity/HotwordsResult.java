/*
 * Server reply typed to carry a list of Hotwords entries.
 */
package com.selnoria.entity;

import java.util.List;

public class HotwordsResult extends OtherResult<List<Hotwords>> {
}
