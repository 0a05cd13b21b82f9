/*
 * Maps entity objects to SQLite rows by reflection, on top of the database and helpers from
 * BaseDao. Each entity class describes itself: an instance made with its no-argument constructor
 * returns its table from getTableName() and its key columns from getKey(), and ClassUtil supplies
 * its field names and values. Reads copy each cursor column into the matching String setter.
 * Writes turn the fields into ContentValues and match rows with a where clause built from the key
 * fields. The batch methods wrap their calls in one transaction on the shared db handle.
 */
package com.drarivan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarivan.common.AppException;
import com.drarivan.common.FuncUtil;
import com.drarivan.types.BaseType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XxhDao extends BaseDao {

	public XxhDao(Context context) {
		super(context);
	}

	public <T> T getObj(String sql, Class<T> cla, String... params) {
		log.info("sql:"+sql);
		T t = null;
		Cursor c = rawQuery(sql, params);
		// Only the first row is mapped; with no row, or when mapping fails, the result is null,
		// and the cursor is closed on both paths.
		if (c.moveToNext()) {
				t = cursorToObj(c, cla);
				c.close();
		} else {
			if (!c.isClosed()) {
				c.close();
			}
		}
		return t;
	}
	
	public <T> T getSimpleObj(String sql,Class<T> cla, String... params){//暂时基本类型
		log.info("sql:"+sql);
		T t = null;
		Cursor c = rawQuery(sql, params);
		// Reads column 0 of the first row as the requested boxed type; for example "select
		// count(*) from MenuInfo" with Integer.class returns the count, and an unlisted class
		// gives null.
		if(c.moveToNext()){
			t = (T)cursorToSimpleObj(c, cla);
			c.close();
		}else{
			if (!c.isClosed()) {
			c.close();
			}
		}
		
		return t;
	}

	public <T> List<T> search(String sql, Class<T> cla, String... params) {
		T t;
		List<T> infoList = new ArrayList<T>();
		Cursor c = rawQuery(sql, params);
		// A row whose mapping throws is added as a null element, not skipped; a query with no rows
		// gives an empty list.
		while (c.moveToNext()) {
			t = cursorToObj(c, cla);
			infoList.add(t);
		}
		c.close();
		return infoList;
	}

	/**
	 *   后面补上
	 */
	public List<BaseType> searchPage(String sql,Class cla, int start,int size, String... params){
		
		return null;
		
	}

	public long add(Object obj) {
		long result = 0;
		if (obj != null) {
			String tableName = getTableName(obj.getClass());
			List ls = ClassUtil.getFiledsInfo(obj);
			ContentValues values = new ContentValues();
			for (int i = 0; i < ls.size(); i++) {
				Map infoMap = (HashMap) ls.get(i);
				String name = (String) infoMap.get("name");
				// Each field value is cast to String, so every mapped field must hold a String or
				// the cast throws.
				String value = (String) infoMap.get("value");
				values.put(name, value);
			}
			result = insert(tableName, "", values);
			return result;
		} else {
			return result;
		}
	}

	public boolean addBatch(List objList) {
		boolean result = false;
		// add catches nothing itself, so an exception from any object skips
		// setTransactionSuccessful and endTransaction rolls back every insert of the batch; false
		// is returned then, and also for an empty list.
		if (!FuncUtil.isEmpty(objList)) {
			db.beginTransaction();
			try {
				for (Object obj : objList) {
					add(obj);
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				log.info("批量插入异常:" + e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}
	

	/**
	 * 更新方法
	 */
	public int update(Object obj) {
		int result = 0;
		if (obj != null) {
			String tableName = getTableName(obj.getClass());
			List ls = ClassUtil.getFiledsInfo(obj);
			ContentValues values = new ContentValues();
			for (int i = 0; i < ls.size(); i++) {
				Map infoMap = (HashMap) ls.get(i);
				String name = (String) infoMap.get("name");
				String value = (String) infoMap.get("value");
				values.put(name, value);
			}
			String[] keys = getTableKeys(obj.getClass());
			// Without key columns no row can be identified, so nothing is updated and 0 is
			// returned.
			if (keys == null || keys.length == 0) {
				return result;
			}
			StringBuilder sbWhereClause = new StringBuilder();
			String[] whereArgs = new String[keys.length];
			// For keys {"menu_code","city_code"} this builds "menu_code=?  and city_code=? " with
			// whereArgs taken from the same two fields in the same order.
			for (int i = 0; i < keys.length; i++) {
				sbWhereClause.append(keys[i]).append("=? ");
				if (i != keys.length - 1) {
					sbWhereClause.append(" and ");
				}
				String keyValue = (String) ClassUtil.getFieldValueByName(keys[i], obj);
				whereArgs[i] = keyValue;
			}
			// The SET list holds every mapped field, key columns included, so the key values are
			// written back unchanged.
			result = update(tableName, values, sbWhereClause.toString(), whereArgs);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 更新方法
	 */
	public boolean update(String sql, Object... params) {
		return execSQL(sql, params);
	}

	/**
	 * 批量更新, 如果失败事务回滚并返回false
	 */
	public boolean updateBatch(String sql, Object[]... params) {
		// When FuncUtil.isEmpty reports params empty, no transaction starts and true is returned;
		// a false from any execSQL throws, so the whole batch rolls back and false is returned.
		if (!FuncUtil.isEmpty(params)) {
			db.beginTransaction();
			try {
				for (Object[] obj : params) {
					boolean flag = execSQL(sql, obj);
					if (!flag) {
						throw new AppException("更新异常");
					}
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				log.info("批量插入异常:" + e.getMessage());
				return false;
			} finally {
				db.endTransaction();
			}
		}
		return true;
	}

	/**
	 * 删除方法
	 */
	public int delete(Object obj) {
		int result = 0;
		if (obj != null) {
			String tableName = getTableName(obj.getClass());
			String[] keys = getTableKeys(obj.getClass());
			if (keys == null || keys.length == 0) {
				return result;
			}
			// Same key-based where clause as update(Object); only the key fields of obj are read.
			StringBuilder sbWhereClause = new StringBuilder();
			String[] whereArgs = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				sbWhereClause.append(keys[i]).append("=? ");
				if (i != keys.length - 1) {
					sbWhereClause.append(" and ");
				}
				String keyValue = (String) ClassUtil.getFieldValueByName(keys[i], obj);
				whereArgs[i] = keyValue;
			}
			result = delete(tableName, sbWhereClause.toString(), whereArgs);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 删除方法
	 */
	public boolean delete(String sql, Object... params) {
		return execSQL(sql, params);
	}

	/**
	 * 批量删除
	 */
	public boolean clearTable(String tableName) {
		// Removes every row of the named table; the name is put into the statement text as given.
		return execSQL("delete from " + tableName);
	}

	/**
	 * 根据类名获取表名称
	 */
	private String getTableName(Class cla) {
		String tableName = "";
		try {
			// Needs a public no-argument constructor and a public getTableName(); any failure is
			// logged and "" is returned.
			Object o = cla.newInstance();
			Method method = cla.getMethod("getTableName");
			tableName = (String) method.invoke(o);
		} catch (Exception e) {
			log.info("获取表名异常:" + e.getMessage());
		}
		return tableName;
	}

	/**
	 * 获取表的主键名数组
	 */
	public String[] getTableKeys(Class cla) {
		String[] keys = null;
		try {
			Object o = cla.newInstance();
			Method method = cla.getMethod("getKey");
			// A failure is logged and leaves null, which update and delete treat as having no
			// keys.
			keys = (String[]) method.invoke(o);
		} catch (Exception e) {
			log.info("获取表主键:" + e.getMessage());
		}
		return keys;
	}

	/**
	 * 数据游标转换为BaseType&ValueObject
	 */
	private <T> T cursorToObj(Cursor c, Class<T> cla) {
		if (c == null || cla == null) {
			return null;
		}
		T t = null;
		try {
			t = cla.newInstance();
			String[] fieldName = ClassUtil.getFiledName(t);
			for (int i=0; i < fieldName.length; i++) {//不顺序尝试反射调用
				String tmp = fieldName[i];
				String firstLetter = tmp.substring(0, 1).toUpperCase();
				// Field "menu_code" gives setter "setMenu_code"; getMethod throws when no public
				// setter taking String exists, so the catch below turns the whole object into
				// null.
				String setter = "set" + firstLetter + tmp.substring(1);
				Method method = t.getClass().getMethod(setter, String.class);
				// getColumnIndex returns -1 for a column absent from the query, so fields that
				// were not selected keep their default values.
				if(method==null||c.getColumnIndex(tmp)<=-1){
					continue;
				}
				method.invoke(t, c.getString(c.getColumnIndex(tmp)));
			}
		} catch (Exception e) {
			log.error("转换异常", e);
			t = null;
		}
		return t;
	}
	
	//取单项值暂时使用
	private Object cursorToSimpleObj(Cursor c, Class cla) {
		if (c == null || cla == null) {
			return null;
		}
		Object o = null;
		// The checks compare against boxed classes, so int.class rather than Integer.class matches
		// no branch and null is returned.
		if(cla==byte[].class){
			o = c.getBlob(0);
		}else if(cla==Double.class){
			o = c.getDouble(0);
		}else if(cla==Float.class){
			o = c.getFloat(0);
		}else if(cla==Integer.class){
			o = c.getInt(0);
		}else if(cla==Long.class){
			o = c.getLong(0);
		}else if(cla==Short.class){
			o = c.getShort(0);
		}else if(cla==String.class){
			o = c.getString(0);
		}
		return o;
	}


	
}
