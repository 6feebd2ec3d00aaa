package com.selnoria.entity;

/**
 * 机构类型, the element of Institution.orgaTypeList; no field of it is read
 */
public class Institutions {
}
