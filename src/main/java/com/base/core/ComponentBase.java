package com.base.core;

/**
 * 列表里各种数据模型的共同基类.
 */
public abstract class ComponentBase {
}
