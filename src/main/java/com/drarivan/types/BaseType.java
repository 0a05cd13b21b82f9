package com.drarivan.types;

/**
 * 数据类型标记接口；存入数据库的类型另有static getTableName()和实例方法getKey()
 */
public interface BaseType {
}
