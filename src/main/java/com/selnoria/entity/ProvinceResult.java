/*
 * Server reply typed to carry the list of provinces.
 */
package com.selnoria.entity;

import java.util.List;

public class ProvinceResult extends OtherResult<List<Province>> {
}
