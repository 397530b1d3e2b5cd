package com.pellerel.base.common.message;

/**
 * Base of the beans stored in the database; serializable and cloneable like every bean.
 */
public class BaseEntity extends BaseBean {
}
