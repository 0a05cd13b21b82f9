/*
 * Uses reflection on an object's own private, non-static fields, treated as database columns, to
 * list their names and string values. It can also read a value through a matching getter.
 */
package com.drarivan.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反射工具：只处理类中声明的private非static字段（即数据库列）
 */
public class ClassUtil {

	private static List<Field> columnFields(Object o) {
		List<Field> list = new ArrayList<Field>();
		// getDeclaredFields skips inherited fields, and the JDK does not specify its order, so
		// column order between calls should not be relied on.
		for (Field f : o.getClass().getDeclaredFields()) {
			int m = f.getModifiers();
			// Synthetic fields, such as an inner class's reference to its outer instance, are
			// excluded.
			if (Modifier.isPrivate(m) && !Modifier.isStatic(m) && !f.isSynthetic()) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * 字段信息列表，每项为HashMap：name=字段名，value=字段值(String)
	 */
	public static List getFiledsInfo(Object o) {
		List list = new ArrayList();
		for (Field f : columnFields(o)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", f.getName());
			Object value = null;
			try {
				f.setAccessible(true);
				value = f.get(o);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Values are stored as strings through String.valueOf. A null value stays null, and a
			// field that cannot be read also yields null.
			map.put("value", value == null ? null : String.valueOf(value));
			list.add(map);
		}
		return list;
	}

	/**
	 * 通过getter取字段值，没有时返回null
	 */
	public static Object getFieldValueByName(String fieldName, Object o) {
		try {
			// For "name" this looks up getName(). "is" getters are not tried, and any failure,
			// including an empty name, returns null.
			String getter = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			return o.getClass().getMethod(getter).invoke(o);
		} catch (Exception e) {
			return null;
		}
	}

	/** 字段名数组 */
	public static String[] getFiledName(Object o) {
		List<Field> fields = columnFields(o);
		String[] names = new String[fields.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields.get(i).getName();
		}
		return names;
	}
}
