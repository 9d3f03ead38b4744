/*
 * Serializable root for entity classes, with a fixed serial version ID.
 */
package com.draratra.frame.base;

import java.io.Serializable;

/**
 * 基础实体类
 * 
 */
public abstract class BaseEnitity implements Serializable {
	private static final long serialVersionUID = 1L;
}
