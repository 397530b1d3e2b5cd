/*
 * Reads and deletes draft templates in the local greenDAO store through DaoUtils. It also
 * publishes the draft count on ExtraKeys.tabDraft, where MePresenter passes it to
 * setMeDraftNumber.
 */
package com.norlavio.menya.bv.presenter.fragment;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.pellerel.base.mvp.presenter.IBaseView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MeDraftPresenter extends BVPresenter implements Consumer<Integer> {
    public MeDraftPresenter(IBaseView view) {
        super(view);
        regRxBus(ExtraKeys.tabDraft, Integer.class, this);
    }

    public List<BVTemplate> getMyDraft() {
        return DaoUtils.getBVTemplateInstance().getTemplateDraft();
    }

    public void deleteDraft(BVTemplate template) {

        // The template's fragments are looked up and deleted before the template itself, so the
        // lookup still runs against the stored template.
        DaoUtils.getBVFragmentInstance().deleteFragment(DaoUtils.getBVTemplateInstance().getTemplateFragment(template));
        DaoUtils.getBVTemplateInstance().deleteObject(template);
    }

    public void onUploadDraftNumber(Integer num) {
        postRxBus(ExtraKeys.tabDraft, num);
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {

    }
}
