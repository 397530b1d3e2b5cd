/*
 * Models a video list response in three nested levels: a count plus a VideoItemBean, which wraps
 * an ArrayList of VideoBean entries, each carrying fields for one video. The nested types are
 * non-static inner classes. A VideoItemBean can only be created through an enclosing VideoListBean
 * instance, and a VideoBean only through an enclosing VideoItemBean, for example outer.new
 * VideoItemBean(). toString chains down the levels, so printing the top object prints every
 * VideoBean in the list. Every field starts at null or zero until its setter runs.
 */
package com.norlavio.menya.bv.common.bean;

import com.pellerel.base.common.message.BaseBean;

import java.util.ArrayList;

public class VideoListBean extends BaseBean {

    /**
     * Stored on its own; nothing here keeps it equal to the size of the list in videoItems, so the
     * two can disagree.
     */
    private int count;
    /**
     * Null until setVideoItems runs; toString then prints "videoItems=null".
     */
    private VideoItemBean videoItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public VideoItemBean getVideoItems() {
        return videoItems;
    }

    /**
     * Stores the reference as given, so later changes to that VideoItemBean show through this
     * object.
     */
    public void setVideoItems(VideoItemBean videoItems) {
        this.videoItems = videoItems;
    }

    @Override
    public String toString() {
        // String concatenation calls videoItems.toString(), which prints the list through
        // ArrayList.toString and each VideoBean.toString, so the output grows with the number of
        // items.
        return "VideoListBean{" +
                "count=" + count +
                ", videoItems=" + videoItems +
                '}';
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to the VideoListBean that
     * created it and cannot be built without one.
     */
    public class VideoItemBean extends BaseBean{

        /**
         * Declared as ArrayList rather than List, so setVideoItem accepts only an ArrayList; null
         * until set.
         */
        private ArrayList<VideoBean> videoItem;

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean.
         */
        public ArrayList<VideoBean> getVideoItem() {
            return videoItem;
        }

        public void setVideoItem(ArrayList<VideoBean> videoItem) {
            this.videoItem = videoItem;
        }

        @Override
        public String toString() {
            // An empty list prints as "videoItem=[]" and a null one as "videoItem=null".
            return "VideoItemBean{" +
                    "videoItem=" + videoItem +
                    '}';
        }

        /**
         * Also non-static and two levels deep: creating one needs a VideoItemBean instance, which
         * in turn needs a VideoListBean.
         */
        public class VideoBean extends BaseBean{

            /**
             * Kept as a String, so no date parsing or validation happens here; the value prints as
             * received.
             */
            private String add_time;
            private int comment_num;
            private String cust_no;
            private int enjoy_num;
            private int fans_num;
            /**
             * high and wide are plain ints with no range check, and an unset value reads as zero.
             */
            private int high;
            private int wide;
            private String icon_path;
            private int is_v;
            private int level;
            private String nick_name;
            private String preview_img;
            private int type;
            private int video_id;
            private String video_img;
            private String video_key;
            private String video_remark;
            private String video_title;
            private String video_url;

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getComment_num() {
                return comment_num;
            }

            public void setComment_num(int comment_num) {
                this.comment_num = comment_num;
            }

            public String getCust_no() {
                return cust_no;
            }

            public void setCust_no(String cust_no) {
                this.cust_no = cust_no;
            }

            public int getEnjoy_num() {
                return enjoy_num;
            }

            public void setEnjoy_num(int enjoy_num) {
                this.enjoy_num = enjoy_num;
            }

            public int getFans_num() {
                return fans_num;
            }

            public void setFans_num(int fans_num) {
                this.fans_num = fans_num;
            }

            public int getHigh() {
                return high;
            }

            public void setHigh(int high) {
                this.high = high;
            }

            public int getWide() {
                return wide;
            }

            public void setWide(int wide) {
                this.wide = wide;
            }

            public String getIcon_path() {
                return icon_path;
            }

            public void setIcon_path(String icon_path) {
                this.icon_path = icon_path;
            }

            public int getIs_v() {
                return is_v;
            }

            public void setIs_v(int is_v) {
                this.is_v = is_v;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getPreview_img() {
                return preview_img;
            }

            public void setPreview_img(String preview_img) {
                this.preview_img = preview_img;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getVideo_id() {
                return video_id;
            }

            public void setVideo_id(int video_id) {
                this.video_id = video_id;
            }

            public String getVideo_img() {
                return video_img;
            }

            public void setVideo_img(String video_img) {
                this.video_img = video_img;
            }

            public String getVideo_key() {
                return video_key;
            }

            public void setVideo_key(String video_key) {
                this.video_key = video_key;
            }

            public String getVideo_remark() {
                return video_remark;
            }

            public void setVideo_remark(String video_remark) {
                this.video_remark = video_remark;
            }

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and int fields are not, so a null
                // string shows as 'null' while an unset int shows as 0.
                return "VideoBean{" +
                        "add_time='" + add_time + '\'' +
                        ", comment_num=" + comment_num +
                        ", cust_no='" + cust_no + '\'' +
                        ", enjoy_num=" + enjoy_num +
                        ", fans_num=" + fans_num +
                        ", high=" + high +
                        ", wide=" + wide +
                        ", icon_path='" + icon_path + '\'' +
                        ", is_v=" + is_v +
                        ", level=" + level +
                        ", nick_name='" + nick_name + '\'' +
                        ", preview_img='" + preview_img + '\'' +
                        ", type=" + type +
                        ", video_id=" + video_id +
                        ", video_img='" + video_img + '\'' +
                        ", video_key='" + video_key + '\'' +
                        ", video_remark='" + video_remark + '\'' +
                        ", video_title='" + video_title + '\'' +
                        ", video_url='" + video_url + '\'' +
                        '}';
            }
        }
    }
}
