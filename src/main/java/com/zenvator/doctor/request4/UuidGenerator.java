package com.zenvator.doctor.request4;

import java.util.UUID;

/**
 * UUID 生成器
 * @see java.util.UUID
 */
public final class UuidGenerator {
	
	/**
	 * @see java.util.UUID#randomUUID() 
	 */
	public static String randomUuid(){
		// Each call returns a new random UUID as a 36-character hyphenated string.
		return UUID.randomUUID().toString();
	}
}
