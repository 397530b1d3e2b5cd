/*
 * Hands out one shared BVTemplateManager and one shared BVFragmentManager, each created on the
 * first call to its getter and returned again on every later call.
 */
package com.norlavio.menya.bv.model.db.greendao;

import com.norlavio.menya.bv.model.db.greendao.manager.BVFragmentManager;
import com.norlavio.menya.bv.model.db.greendao.manager.BVTemplateManager;

public class DaoUtils {
    /**
     * Stays null until the first getBVTemplateInstance call.
     */
    private static BVTemplateManager bvTemplateManager = null;
    private static BVFragmentManager bvFragmentManager = null;

    public static BVTemplateManager getBVTemplateInstance() {
        if (null == bvTemplateManager) {
            bvTemplateManager = new BVTemplateManager();
        }
        return bvTemplateManager;
    }

    public static BVFragmentManager getBVFragmentInstance() {
        if (null == bvFragmentManager) {
            bvFragmentManager = new BVFragmentManager();
        }
        return bvFragmentManager;
    }
}
