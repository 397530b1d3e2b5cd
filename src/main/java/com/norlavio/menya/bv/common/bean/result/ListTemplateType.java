/*
 * Wraps a list of TemplateType objects in one field; the getter hands back the stored reference,
 * which is null until the setter runs.
 */
package com.norlavio.menya.bv.common.bean.result;

import com.norlavio.menya.bv.common.bean.TemplateType;
import com.pellerel.base.common.message.BaseBean;

import java.util.List;

public class ListTemplateType extends BaseBean {

	private List<TemplateType> bvTemplateTypeResults;

	public List<TemplateType> getBvTemplateTypeResults() {
		return bvTemplateTypeResults;
	}

	public void setBvTemplateTypeResults(List<TemplateType> bvTemplateTypeResults) {
		this.bvTemplateTypeResults = bvTemplateTypeResults;
	}
}
