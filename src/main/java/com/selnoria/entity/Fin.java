package com.selnoria.entity;

/**
 * 理财报价的一页
 */
public class Fin extends Other<Fins> {
}
