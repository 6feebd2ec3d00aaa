package com.selnoria.entity;

/**
 * 线下资金报价的一页
 */
public class OffLine extends Other<OffLines> {
}
