package com.selnoria.entity;

/**
 * 一级发行报价的一页
 */
public class Bond2 extends Other<Bonds2> {
}
