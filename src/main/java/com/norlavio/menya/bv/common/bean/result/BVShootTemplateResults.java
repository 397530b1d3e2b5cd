/*
 * Wraps a list of BVTemplate objects in a single field; the getter returns that same list
 * reference, which is null until the setter runs.
 */
package com.norlavio.menya.bv.common.bean.result;

import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.pellerel.base.common.message.BaseBean;

import java.util.List;

public class BVShootTemplateResults extends BaseBean {

	private List<BVTemplate> bvShootTemplateResults;

	public List<BVTemplate> getBvShootTemplateResults() {
		return bvShootTemplateResults;
	}

	public void setBvShootTemplateResults(List<BVTemplate> bvShootTemplateResults) {
		this.bvShootTemplateResults = bvShootTemplateResults;
	}


}
