package com.xiaomi.mirec.model;

import java.util.List;

/**
 * The document of a picture-set reply: the detail document with its pages.
 */
public class AtlasDocumentModel extends DocumentModel {
    private List<ImageInfo> atlasPages;

    /**
     * One page of a picture set: a remote url or a local path, and its text.
     */
    public static class ImageInfo {
        private String url;
        private String path;
        private String desc;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public List<ImageInfo> getAtlasPages() {
        return atlasPages;
    }

    public String getDocid() {
        return getDocId();
    }

    public boolean isLike() {
        return isLiked();
    }
}
