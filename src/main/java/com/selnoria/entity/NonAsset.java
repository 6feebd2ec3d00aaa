package com.selnoria.entity;

/**
 * 非标报价的一页
 */
public class NonAsset extends Other<NonAssets> {
}
