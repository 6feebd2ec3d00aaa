package com.selnoria.entity;

public class OtherResult {
}
