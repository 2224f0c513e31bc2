package com.lorsarix.lorsarix.model;

/**
 * 泛型的上限类型占位符
 */
public interface AutoType {
}
