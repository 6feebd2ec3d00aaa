package com.selnoria.entity;

public class Other {
}
