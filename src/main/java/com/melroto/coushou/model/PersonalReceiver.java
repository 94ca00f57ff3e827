/*
 * Carries no fields or behaviour; it has only a no-argument constructor.
 */
package com.melroto.coushou.model;

/**
 * 接收信息者对象
 */
public class PersonalReceiver {

	public PersonalReceiver() {
		super();
	}

}
