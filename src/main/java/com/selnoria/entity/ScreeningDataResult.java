/*
 * Server reply typed to carry the list of advanced-filter groups.
 */
package com.selnoria.entity;

import java.util.List;

public class ScreeningDataResult extends OtherResult<List<ScreeningData>> {
}
