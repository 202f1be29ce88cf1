/*
 * Calls a getter by reflection: it builds the name "get" plus the field name with its first letter
 * upper-cased, then invokes the first public method, inherited ones included, with that name and
 * as many parameters as args holds.
 */
package com.taldatec.cyj.cyj.tools;

import java.lang.reflect.Method;

/**
 * 通过字段名调用 getter
 */
public class GetterUtil {
	/** 调用 owner 的 "get"+字段名（首字母大写）方法；没有这个方法时返回 null */
	public static Object invokeMethod(Object owner, String fieldName, Object[] args) {
		String name = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
		for (Method method : owner.getClass().getMethods()) {
			// A null args counts as zero parameters. If an invoke throws, the error is printed and
			// the loop goes on to any other method with the same name, so null comes back when no
			// call succeeds.
			if (method.getName().equals(name) && method.getParameterTypes().length == (args == null ? 0 : args.length)) {
				try {
					return method.invoke(owner, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
