package com.selnoria.entity;

/**
 * 现券报价的一页
 */
public class Bond extends Other<Bonds> {
}
