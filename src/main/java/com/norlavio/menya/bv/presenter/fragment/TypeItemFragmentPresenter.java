/*
 * Loads one page of templates for a given type and passes the view the template list taken out of
 * the BVShootTemplateResults reply.
 */
package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.common.bean.result.BVShootTemplateResults;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import java.util.HashMap;

public class TypeItemFragmentPresenter extends BVPresenter {
    private BVContract.ITypeItemFragmentView iTypeItemFragmentView;

    public TypeItemFragmentPresenter(BVContract.ITypeItemFragmentView view) {
        super(view);
        iTypeItemFragmentView = view;
    }

    public void getTemplateByType(long type, int index, int size) {
        mModel.getTemplateByType(type, index, size);
    }


    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> result, Object response) {
        super.onServerSuccess(requestCode, result, response);
        // The view gets the inner list, not the wrapper, and the cast applies to every success
        // regardless of requestCode.
        iTypeItemFragmentView.getTemplatesSuccess(((BVShootTemplateResults) response).getBvShootTemplateResults());
    }
}
