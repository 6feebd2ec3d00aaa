package com.selnoria.entity;

/**
 * 票据报价的一页
 */
public class Pager extends Other<Pagers> {
}
