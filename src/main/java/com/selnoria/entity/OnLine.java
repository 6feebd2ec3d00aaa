package com.selnoria.entity;

/**
 * 线上资金报价的一页
 */
public class OnLine extends Other<OnLines> {
}
