package com.norlavio.menya.bv.model.db.greendao.manager;

import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.gen.BVFragmentDao;
import com.norlavio.menya.bv.model.db.greendao.gen.BVTemplateDao;

import java.util.List;

/**
 * Templates and drafts. A draft is a template row with isDraft 1, copied from a downloaded
 * template (isDraft 0) with the same model id.
 */
public class BVTemplateManager extends BaseDao<BVTemplate> {

    /**
     * Drafts only (isDraft 1), in no set order.
     */
    public List<BVTemplate> getTemplateDraft() {
        return daoSession.getBVTemplateDao().queryBuilder()
                .where(BVTemplateDao.Properties.IsDraft.eq(1))
                .list();
    }

    /**
     * The template's fragments by fragment index.
     */
    public List<BVFragment> getTemplateFragment(BVTemplate template) {
        // Matches on the template's row id, so the template must already be stored.
        return daoSession.getBVFragmentDao().queryBuilder()
                .where(BVFragmentDao.Properties.TemplateId.eq(template.get_id()))
                .orderAsc(BVFragmentDao.Properties.FragmentIndex)
                .list();
    }

    /**
     * The downloaded templates (not drafts) with this model id, oldest first.
     */
    public List<BVTemplate> getTemplateByModelID(long modelID) {
        // Ordered by row id. E.g. rows 3 and 7 with this model id come back as 3, then 7.
        return daoSession.getBVTemplateDao().queryBuilder()
                .where(BVTemplateDao.Properties.ModelID.eq(modelID),
                        BVTemplateDao.Properties.IsDraft.eq(0))
                .orderAsc(BVTemplateDao.Properties._id)
                .list();
    }
}
