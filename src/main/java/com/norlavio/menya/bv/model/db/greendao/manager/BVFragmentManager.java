package com.norlavio.menya.bv.model.db.greendao.manager;

import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;

import java.util.List;

/**
 * Fragments (shots) of templates and drafts.
 */
public class BVFragmentManager extends BaseDao<BVFragment> {

    /**
     * Deletes the fragment rows; their resources and effects stay, since a draft's fragments share
     * them with the template's.
     */
    public void deleteFragment(List<BVFragment> fragments) {
        daoSession.getBVFragmentDao().deleteInTx(fragments);
    }

    /**
     * Updates by the fragment's key, so the fragment must already be stored.
     */
    public void upDataFragment(BVFragment fragment) {
        updateObject(fragment);
    }

    /**
     * Reads the fragment's effect row by its effect id, so it works on a fragment that came
     * through a bundle and is no longer attached to the session.
     */
    public BVEffect getEffect(BVFragment fragment) {
        // Returns null when no effect row has that id.
        return daoSession.getBVEffectDao().load(fragment.getEffectModelId());
    }
}
