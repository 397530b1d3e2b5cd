/*
 * Carries a whole list of banner entries, read or replaced through plain accessors; the nested
 * class holds one entry, an image path paired with a template id.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

import java.util.ArrayList;

/**
 * The banners of the recommend page; each opens the template it names.
 */
public class RecommendListBean extends BaseBean {

    private ArrayList<RecommendBean> bvBannerResults;

    public ArrayList<RecommendBean> getBvBannerResults() {
        return bvBannerResults;
    }

    public void setBvBannerResults(ArrayList<RecommendBean> bvBannerResults) {
        this.bvBannerResults = bvBannerResults;
    }

    public static class RecommendBean extends BaseBean {

        private String imgpath;
        /**
         * A primitive long that reads 0 when the reply never set it, so here 0 cannot be told
         * apart from a missing id.
         */
        private long templateId;

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public long getTemplateId() {
            return templateId;
        }

        public void setTemplateId(long templateId) {
            this.templateId = templateId;
        }
    }
}
