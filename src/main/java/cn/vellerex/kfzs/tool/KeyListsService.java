/*
 * Declares a static save method whose body is empty, so calling it has no effect.
 */
package cn.vellerex.kfzs.tool;

import java.io.Serializable;

public class KeyListsService implements Serializable {

	private static final long serialVersionUID = 1L;

	public static void save() {
	}

}
