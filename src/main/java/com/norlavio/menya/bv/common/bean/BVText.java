package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseEntity;

/**
 * A sticker's text model. BVSticker only holds it; it is not stored in the database.
 */
public class BVText extends BaseEntity {
}
