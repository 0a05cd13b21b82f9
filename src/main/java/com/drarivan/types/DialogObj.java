/*
 * Pairs a code with the label shown for it. The constructor sets both values, and the setters let
 * either be replaced later.
 */
package com.drarivan.types;

/**
 * 选择菜单的一项：代码与显示名称，例如 ("1", "午市")。
 */
public class DialogObj {
	private String code = null;
	private String name = null;

	public DialogObj(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
